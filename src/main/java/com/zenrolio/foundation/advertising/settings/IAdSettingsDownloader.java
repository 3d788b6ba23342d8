package com.zenrolio.foundation.advertising.settings;

/**
 * Downloads the ad settings and holds the latest ones.
 */
public interface IAdSettingsDownloader {
    /**
     * May be null, as in BaseAdSettingsDownloader, when no settings are held yet.
     */
    AdSettings getSettings();

    void tryDownloadLatest();
}
