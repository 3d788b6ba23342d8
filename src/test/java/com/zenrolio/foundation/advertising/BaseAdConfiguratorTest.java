/*
 * Builds an AndroidAdConfigurator from a fixed app configuration and from settings that a Google
 * Tag Manager downloader reads out of a RemoteValueLoader. Before updateSettings the app's own
 * unit order, show rates and timeouts hold. After it, the first segment whose selectors fit the
 * requested ad size and the device supplies the providers, their order and rates and the default
 * refresh interval. Units are matched to providers by settings name, and units that the segment
 * does not list are left out.
 */
package com.zenrolio.foundation.advertising;

import static org.junit.Assert.assertEquals;

import com.zenrolio.foundation.advertising.admob.adapter.amazon.AmazonAdmobMediation;
import com.zenrolio.foundation.advertising.admob.settings.GoogleTagManagerAdSettingsDownloader;
import com.zenrolio.foundation.advertising.configuration.AdMediatorConfiguration;
import com.zenrolio.foundation.advertising.configuration.AdSizeClass;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.AdUnitOptions;
import com.zenrolio.foundation.advertising.configuration.AmazonBannerAdUnitConfiguration;
import com.zenrolio.foundation.advertising.settings.IAdConfiguration;
import com.zenrolio.foundation.android.advertising.RemoteValueLoader;
import com.zenrolio.foundation.android.advertising.ValueCallback;
import com.zenrolio.foundation.android.advertising.configuration.AndroidAdConfigurator;
import com.zenrolio.foundation.android.market.GooglePlayAppStore.GooglePlayStoreInfo;
import com.zenrolio.foundation.android.platform.PreferencesStorage;
import com.zenrolio.foundation.layout.Size;
import com.zenrolio.foundation.time.SystemTimeSource;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Downloaded ad settings: parsed from the remote JSON, the segment whose selectors fit the device
 * wins, and its providers replace the configured order and show rates.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseAdConfiguratorTest {

  /**
   * Three segments are tried in order: tablets needs a leaderboard on an android device, kindles
   * needs a kindle device, and everyone has no selectors and so always fits.
   */
  private static final String SETTINGS = "{\"version\": \"3\", \"segments\": ["
      + "{\"name\": \"tablets\", \"selectors\": {\"adsize\": \"leaderboard\", \"devicetype\": \"android\"},"
      + " \"defaultDisplay\": 45, \"providers\": [{\"name\": \"B\", \"showRate\": 0.5, \"timeoutSeconds\": 7},"
      + " {\"name\": \"A\", \"showRate\": 1}]},"
      + "{\"name\": \"kindles\", \"selectors\": {\"devicetype\": \"kindle\"}, \"providers\": [{\"name\": \"B\"}]},"
      + "{\"name\": \"everyone\", \"providers\": [{\"name\": \"A\", \"showRate\": 1}]}]}";

  private final IAdConfiguration appConfiguration = new IAdConfiguration() {
    @Override
    public AdMediatorConfiguration getAdConfiguration(Size sizeInDp, AdSizeClass adSizeClass) {
      // The app's own order is A then B, each with show rate 1 and a 5-second timeout, whatever
      // size is asked for.
      return new AdMediatorConfiguration(Arrays.<AdUnitConfiguration>asList(
          new AmazonBannerAdUnitConfiguration("a", AmazonBannerAdUnitConfiguration.AdSize.AD_SIZE_320x50,
              new AdUnitOptions("A", 1f, 5)),
          new AmazonBannerAdUnitConfiguration("b", AmazonBannerAdUnitConfiguration.AdSize.AD_SIZE_320x50,
              new AdUnitOptions("B", 1f, 5))));
    }

    @Override
    public String getMoPubConfigurationAdUnitId() {
      return null;
    }

    @Override
    public boolean isAdLoggerEnabled() {
      return false;
    }
  };

  private final RemoteValueLoader remoteSettings = new RemoteValueLoader() {
    @Override
    public void loadStringValue(String key, ValueCallback<String> callback) {
      // Returns the settings JSON only for the key "ad_settings" and null for any other key, and
      // it calls back at once, so updateSettings finishes before it returns.
      callback.onLoaded("ad_settings".equals(key) ? SETTINGS : null);
    }

    @Override
    public <T> void loadValue(String key, Class<T> clazz, ValueCallback<T> callback) {
    }
  };

  /**
   * Gives "name rate timeout; " for each unit in order, followed by the default refresh interval,
   * so one string compares a whole configuration.
   */
  private static String describe(AdMediatorConfiguration configuration) {
    StringBuilder builder = new StringBuilder();
    for (AdUnitConfiguration unit : configuration.getAdUnitConfigurations()) {
      builder.append(unit.getSettingsName()).append(' ').append(unit.getShowRate()).append(' ')
          .append(unit.getSoftTimeoutSeconds()).append("; ");
    }
    return builder.append(configuration.getDefaultAdRefreshIntervalSeconds()).toString();
  }

  @Test
  public void downloadedSegmentFittingTheDeviceReordersTheProviders() {
    AmazonAdmobMediation.register();
    GoogleTagManagerAdSettingsDownloader downloader = new GoogleTagManagerAdSettingsDownloader(
        remoteSettings, new PreferencesStorage(), SystemTimeSource.instance);
    AndroidAdConfigurator configurator = new AndroidAdConfigurator(appConfiguration, downloader,
        new GooglePlayStoreInfo());
    Size space = new Size(728, 90);

    // Before any update the app's configuration is used as is, with a default refresh interval of
    // 30 seconds.
    assertEquals("A 1.0 5; B 1.0 5; 30", describe(configurator.getAdConfiguration(space, AdSizeClass.LEADERBOARD)));

    configurator.updateSettings();

    // The tablets segment fits a leaderboard here, so B comes first at rate 0.5 with a 7-second
    // timeout, A follows with timeout 0 because none is given, and defaultDisplay sets the
    // interval to 45.
    assertEquals("B 0.5 7; A 1.0 0; 45", describe(configurator.getAdConfiguration(space, AdSizeClass.LEADERBOARD)));
    // For a banner the tablets ad-size selector fails and kindles' device type fails, so everyone
    // applies: only A is left, and the interval stays at 30.
    assertEquals("A 1.0 0; 30", describe(configurator.getAdConfiguration(space, AdSizeClass.BANNER)));
  }
}
