/*
 * Gson-mapped form of the JSON ad settings: a version string and a list of segments, each with a
 * name, a selector map, a default display value and a provider list. toAdSettings turns the tree
 * into AdSettings by mapping each segment with convertSegments, which maps that segment's
 * providers with convertSegmentProviders.
 */
package com.zenrolio.foundation.advertising.admob.settings;

import com.zenrolio.foundation.advertising.settings.AdSegmentProvider;
import com.zenrolio.foundation.advertising.settings.AdSegmentSettings;
import com.zenrolio.foundation.advertising.settings.AdSettings;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AdSettingsContainer {
    @SerializedName("version")
    public String version;

    @SerializedName("segments")
    public List<AdSegmentContainer> segments;

    private AdSettings toAdSettings() {
        // The third AdSettings argument is always null on this path.
        return new AdSettings(convertSegments(segments), version, null);
    }

    public static class AdSegmentContainer {
        @SerializedName("name")
        public String name;

        @SerializedName("selectors")
        public Map<String, String> selectors;

        /**
         * This is a primitive, so an absent key leaves it at 0.
         */
        @SerializedName("defaultDisplay")
        public int defaultDisplay;

        @SerializedName("providers")
        public List<AdSegmentProviderContainer> providers;
    }

    public static class AdSegmentProviderContainer {
        @SerializedName("name")
        public String name;

        @SerializedName("showRate")
        public float showRate;

        @SerializedName("timeoutSeconds")
        public int timeoutSeconds;

    }

    /**
     * Returns null for a null list and an empty list for an empty one, and keeps the providers in
     * their input order.
     */
    private static List<AdSegmentProvider> convertSegmentProviders(List<AdSegmentProviderContainer> containers) {
        List<AdSegmentProvider> result = null;

        if (containers == null) {
            return null;
        }

        result = new ArrayList<AdSegmentProvider>();
        for (AdSegmentProviderContainer container : containers) {
            result.add(new AdSegmentProvider(container.name, container.showRate, container.timeoutSeconds));
        }

        return result;
    }

    private static List<AdSegmentSettings> convertSegments(List<AdSegmentContainer> containers) {
        List<AdSegmentSettings> result = null;

        if (containers == null) {
            return null;
        }

        result = new ArrayList<AdSegmentSettings>();
        for (AdSegmentContainer container : containers) {
            // A segment whose providers key is missing gets null here, not an empty list.
            result.add(new AdSegmentSettings(container.name, container.selectors, convertSegmentProviders(container.providers), container.defaultDisplay));
        }

        return result;
    }
}
