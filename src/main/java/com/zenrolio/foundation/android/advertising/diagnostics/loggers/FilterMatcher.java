/*
 * Decides whether a log line passes a sink's filter rules. Rules are tried in order, and the first
 * one whose provider, category and message all match decides the result. A matching rule with
 * exclude set rejects the line, and a line that no rule matches is rejected too. Compiled patterns
 * come from a PatternCache that callers may share.
 */
package com.zenrolio.foundation.android.advertising.diagnostics.loggers;

import com.zenrolio.foundation.android.advertising.diagnostics.AdLoggingConfig;
import com.zenrolio.foundation.android.advertising.diagnostics.DiagnosticEvent;
import com.zenrolio.foundation.util.PatternCache;
import com.zenrolio.foundation.logging.LogFacade;
import com.zenrolio.foundation.logging.LoggerFactory;

import java.util.regex.Pattern;

public class FilterMatcher {
    private final Iterable<AdLoggingConfig.Filter> rules;
    private final PatternCache patternCache;
    private static final LogFacade logger = LoggerFactory.createLogger("FilterMatcher");

    public FilterMatcher(Iterable<AdLoggingConfig.Filter> rules) {
        this(rules, new PatternCache());
    }

    public FilterMatcher(Iterable<AdLoggingConfig.Filter> rules, PatternCache patternCache) {
        this.rules = rules;
        this.patternCache = patternCache;
    }

    /**
     * Example: with the rules [provider "A", exclude] then [provider null], label "A" returns
     * false and label "B" returns true. A null label can only match a rule whose provider is null.
     */
    public boolean matches(String label, DiagnosticEvent event, String message) {
        for (AdLoggingConfig.Filter rule : rules) {
            if (rule == null) continue;

            // A null provider matches every label.
            boolean isMatch = rule.provider == null || rule.provider.equals(label);
            if (!isMatch) continue;

            if (rule.category != null) {
                // An unrecognized category logs a warning on every call and stops that rule from
                // ever matching.
                DiagnosticEvent ruleCategory = DiagnosticEvent.fromLabel(rule.category);
                if (ruleCategory == null) {
                    logger.warn("Category not recognized: %s", rule.category);
                }

                isMatch = ruleCategory != null && ruleCategory == event;
                if (!isMatch) continue;
            }

            // A rule without a message pattern accepts any message; otherwise the whole message
            // must match, not just part of it.
            Pattern pattern = rule.message == null ? null : patternCache.getPattern(rule.message);
            isMatch = pattern == null || pattern.matcher(message).matches();

            if (isMatch) {
                return !rule.exclude;
            }
        }

        // No rule matched, which includes the case where rules is empty.
        return false;
    }
}
