/*
 * Supplies ad settings to the base downloader from a remote string value. downloadLatest asks the
 * loader for the "ad_settings" value and passes any non-empty result to the inherited
 * saveJsonSettings. parseAdSettings turns stored JSON into AdSettings through the inherited
 * parseJsonAdSettings.
 */
package com.zenrolio.foundation.advertising.admob.settings;

import com.zenrolio.foundation.advertising.settings.AdSettings;
import com.zenrolio.foundation.advertising.settings.BaseAdSettingsDownloader;
import com.zenrolio.foundation.android.advertising.RemoteValueLoader;
import com.zenrolio.foundation.android.advertising.ValueCallback;
import com.zenrolio.foundation.android.json.AndroidJsonParser;
import com.zenrolio.foundation.ratings.KeyValueStore;
import com.zenrolio.foundation.config.ConfigException;
import com.zenrolio.foundation.logging.LogFacade;
import com.zenrolio.foundation.logging.LoggerFactory;
import com.zenrolio.foundation.util.StringHelper;
import com.zenrolio.foundation.time.TimeSource;

public class GoogleTagManagerAdSettingsDownloader extends BaseAdSettingsDownloader {

    private static final LogFacade log = LoggerFactory.createLogger2("GoogleTagManagerAdSettingsDownloader");
    private final RemoteValueLoader adSettingsProvider;

    public GoogleTagManagerAdSettingsDownloader(RemoteValueLoader adSettingsProvider, KeyValueStore persister, TimeSource timeSource) {
        super(persister, timeSource, log);
        this.adSettingsProvider = adSettingsProvider;
    }

    @Override
    protected void downloadLatest() {
        // The loader reports through the callback, so this method can return before any value
        // arrives.
        adSettingsProvider.loadStringValue("ad_settings", new ValueCallback<String>() {
            @Override
            public void onLoaded(String value) {
                // A null or empty value is dropped, so nothing is saved for it.
                if (!StringHelper.isNullOrEmpty(value)) {
                    saveJsonSettings(value);
                }
            }
        });
    }

    @Override
    protected AdSettings parseAdSettings(String rawJson) throws ConfigException {
        // A new parser is made on each call, and a ConfigException from parsing reaches the
        // caller.
        final AndroidJsonParser parser = new AndroidJsonParser();
        return parseJsonAdSettings(parser, rawJson);
    }
}
