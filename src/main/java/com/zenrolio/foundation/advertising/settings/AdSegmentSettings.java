/*
 * Holds one downloaded segment: its name, the selector map that is matched against device
 * criteria, its provider list and a default refresh interval. The map and the list are kept as
 * passed in, not copied.
 */
package com.zenrolio.foundation.advertising.settings;

import java.util.List;
import java.util.Map;

/**
 * The providers of one segment; the selectors say which devices the segment is for.
 */
public class AdSegmentSettings {
    private final String name;
    private final Map<String, String> selectors;
    private final List<AdSegmentProvider> providers;
    /**
     * Filled by the settings parser from the segment's "defaultDisplay" value.
     */
    private final int defaultAdRefreshIntervalSeconds;

    public AdSegmentSettings(String name, Map<String, String> selectors, List<AdSegmentProvider> providers,
            int defaultAdRefreshIntervalSeconds) {
        this.name = name;
        this.selectors = selectors;
        this.providers = providers;
        this.defaultAdRefreshIntervalSeconds = defaultAdRefreshIntervalSeconds;
    }

    public String getName() {
        return name;
    }

    public Map<String, String> getSelectors() {
        return selectors;
    }

    public List<AdSegmentProvider> getProviders() {
        return providers;
    }

    public int getDefaultAdRefreshIntervalSeconds() {
        return defaultAdRefreshIntervalSeconds;
    }
}
