/*
 * Routes each line to the sinks whose named filter rules accept it. configure builds one
 * FilterMatcher per named sink from config.filters, and log must not run before configure, because
 * matchers stays null until then. A sink with an empty name, a null value or no filter entry gets
 * no matcher and receives nothing.
 */
package com.zenrolio.foundation.android.advertising.diagnostics.loggers;

import android.text.TextUtils;

import com.zenrolio.foundation.android.advertising.diagnostics.AdLoggingConfig;
import com.zenrolio.foundation.android.advertising.diagnostics.DiagnosticEvent;
import com.zenrolio.foundation.util.PatternCache;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FilteredAdLogger implements AdLogSink {
    private final Map<String, AdLogSink> sinks;
    /**
     * Shared by every matcher, including the ones built by later calls to configure.
     */
    private final PatternCache patternCache;
    private Map<AdLogSink, FilterMatcher> matchers;

    public FilteredAdLogger(Map<String, AdLogSink> sinks) {
        this.sinks = sinks;
        this.patternCache = new PatternCache();
    }

    public void configure(AdLoggingConfig config) {
        Map<AdLogSink, FilterMatcher> matchers = new HashMap<AdLogSink, FilterMatcher>();

        for (Map.Entry<String, AdLogSink> sinkEntry : sinks.entrySet()) {
            String sinkName = sinkEntry.getKey();
            AdLogSink sink = sinkEntry.getValue();
            if (TextUtils.isEmpty(sinkName) || sink == null) continue;

            Iterable<AdLoggingConfig.Filter> rules = config.filters.get(sinkName);
            if (rules != null) {
                matchers.put(sink, new FilterMatcher(rules, patternCache));
            }
        }

        // Replaces the previous matchers entirely. A sink listed under two names keeps only the
        // last matcher put for it.
        this.matchers = Collections.unmodifiableMap(matchers);
    }

    @Override
    public void log(String label, DiagnosticEvent event, String message, int stackDepth) {
        // Lines labelled "Ignored" go to no sink, whatever the rules say.
        if ("Ignored".equals(label)) {
            return;
        }

        for (Map.Entry<AdLogSink, FilterMatcher> entry : matchers.entrySet()) {
            if (entry.getValue().matches(label, event, message)) {
                entry.getKey().log(label, event, message, stackDepth + 1);
            }
        }
    }
}
