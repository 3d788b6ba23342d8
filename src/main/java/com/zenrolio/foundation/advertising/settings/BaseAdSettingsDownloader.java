/*
 * Caches parsed ad settings and keeps the raw JSON they came from in a key-value store.
 * getSettings parses the stored JSON lazily on first use. Subclasses fetch new JSON in
 * downloadLatest and pass it to saveJsonSettings, which parses it before storing it.
 * tryDownloadLatest wraps the download so that any exception is logged rather than thrown.
 * parseJsonAdSettings turns the JSON into segment and provider objects for subclasses that read it
 * through a ConfigSource.
 */
package com.zenrolio.foundation.advertising.settings;

import com.zenrolio.foundation.config.ConfigException;
import com.zenrolio.foundation.config.ConfigNode;
import com.zenrolio.foundation.config.ConfigSource;
import com.zenrolio.foundation.logging.LogFacade;
import com.zenrolio.foundation.ratings.KeyValueStore;
import com.zenrolio.foundation.time.TimeSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the last downloaded ad settings JSON in a key-value store; subclasses fetch and parse it.
 */
public abstract class BaseAdSettingsDownloader implements IAdSettingsDownloader {

    private static final String SETTINGS_KEY = "ad_settings_json";

    private final KeyValueStore persister;
    private final LogFacade log;
    /**
     * Null until stored or downloaded JSON parses; getSettings and saveJsonSettings both fill it.
     */
    private AdSettings settings;

    protected BaseAdSettingsDownloader(KeyValueStore persister, TimeSource timeSource, LogFacade log) {
        this.persister = persister;
        this.log = log;
    }

    protected abstract void downloadLatest();

    protected abstract AdSettings parseAdSettings(String rawJson) throws ConfigException;

    @Override
    public AdSettings getSettings() {
        // Parses only while nothing is cached, so a failed parse leaves the field null and the
        // next call tries the stored JSON again.
        if (settings == null) {
            String rawJson = persister.getString2(SETTINGS_KEY, null);
            if (rawJson != null) {
                try {
                    settings = parseAdSettings(rawJson);
                } catch (ConfigException e) {
                    // The error is logged and null is returned; the JSON that failed to parse
                    // stays in the store.
                    log.error("Failed to parse the saved ad settings", e);
                }
            }
        }
        return settings;
    }

    @Override
    public void tryDownloadLatest() {
        try {
            downloadLatest();
        } catch (Exception e) {
            // Catches every Exception, runtime ones included, so a failed fetch never reaches the
            // caller.
            log.error("Failed to download the ad settings", e);
        }
    }

    /**
     * Settings that do not parse are not saved, so the last good ones stay in use.
     */
    protected void saveJsonSettings(String rawJson) {
        try {
            // Parsing comes first: if it throws, neither the cached settings nor the stored JSON
            // change.
            settings = parseAdSettings(rawJson);
            persister.putString2(SETTINGS_KEY, rawJson);
        } catch (ConfigException e) {
            log.error("Failed to parse the downloaded ad settings", e);
        }
    }

    /**
     * Reads {"version", "segments": [{"name", "selectors": {..}, "defaultDisplay",
     * "providers": [{"name", "showRate", "timeoutSeconds"}]}]}; a missing number reads as 0.
     */
    protected AdSettings parseJsonAdSettings(ConfigSource parser, String rawJson) throws ConfigException {
        ConfigNode root = parser.getNode(rawJson);
        List<AdSegmentSettings> segments = new ArrayList<AdSegmentSettings>();
        // Each segment's selectors become a plain string map; a segment without "selectors" gets
        // an empty map rather than null.
        for (ConfigNode segment : root.getChildren("segments")) {
            Map<String, String> selectors = new HashMap<String, String>();
            if (segment.hasKey("selectors")) {
                ConfigNode selectorNode = segment.getChild("selectors");
                for (String key : selectorNode.getKeys()) {
                    selectors.put(key, selectorNode.getString(key));
                }
            }
            List<AdSegmentProvider> providers = new ArrayList<AdSegmentProvider>();
            for (ConfigNode provider : segment.getChildren("providers")) {
                // The rate is read as a string and converted here, e.g. "0.25" becomes 0.25f while
                // "abc" throws ConfigException through parseFloat.
                float showRate = provider.hasKey("showRate") ? parseFloat(provider.getString("showRate")) : 0;
                int timeoutSeconds = provider.hasKey("timeoutSeconds") ? provider.getInt("timeoutSeconds") : 0;
                providers.add(new AdSegmentProvider(provider.getString("name"), showRate, timeoutSeconds));
            }
            int defaultDisplay = segment.hasKey("defaultDisplay") ? segment.getInt("defaultDisplay") : 0;
            segments.add(new AdSegmentSettings(segment.getString("name"), selectors, providers, defaultDisplay));
        }
        String version = root.hasKey("version") ? root.getString("version") : null;
        // No default segment is set, so findForSegment on the result returns null when no segment
        // fits.
        return new AdSettings(segments, version, null);
    }

    private static float parseFloat(String value) throws ConfigException {
        try {
            return Float.parseFloat(value);
        } catch (NumberFormatException e) {
            // Wrapping the NumberFormatException turns it into the ConfigException that
            // getSettings and saveJsonSettings catch.
            throw new ConfigException("Not a number: " + value, e);
        }
    }
}
