package com.zenrolio.foundation.util;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Compiles each regular expression once and hands out the compiled pattern afterwards.
 */
public class PatternCache {

    private final Map<String, Pattern> patterns = new HashMap<String, Pattern>();

    /**
     * Synchronized so that two threads never compile the same regex at once; entries are never
     * removed.
     */
    public synchronized Pattern getPattern(String regex) {
        Pattern pattern = patterns.get(regex);
        if (pattern == null) {
            // An invalid regex throws PatternSyntaxException here, and nothing is cached for it.
            pattern = Pattern.compile(regex);
            patterns.put(regex, pattern);
        }
        return pattern;
    }
}
