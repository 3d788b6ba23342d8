/*
 * Supplies the Android device type and model that the shared ad configurator base class asks for;
 * the configuration, settings downloader and app info pass straight through to it.
 */
package com.zenrolio.foundation.android.advertising.configuration;

import android.os.Build;

import com.zenrolio.foundation.advertising.BaseAdConfigurator;
import com.zenrolio.foundation.advertising.settings.IAdConfiguration;
import com.zenrolio.foundation.advertising.settings.IAdSettingsDownloader;
import com.zenrolio.foundation.android.util.DeviceUtils;
import com.zenrolio.foundation.ratings.config.AppInfo2;

/// <summary>
/// Platform-specific ad configurator for Android
/// </summary>
public class AndroidAdConfigurator extends BaseAdConfigurator {

    public AndroidAdConfigurator(IAdConfiguration adConfiguration, IAdSettingsDownloader downloader, AppInfo2 appinfo2) {
        super(adConfiguration, downloader, appinfo2);
    }

    @Override
    protected String getDeviceType() {
        // Amazon devices report "kindle" and every other device reports "android".
        return DeviceUtils.isAmazonDevice() ? "kindle" : "android";
    }

    @Override
    protected String getDeviceModel() {
        // Build.MODEL is the model name reported by the Android build.
        return Build.MODEL;
    }
}
