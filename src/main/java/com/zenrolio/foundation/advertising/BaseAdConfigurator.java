/*
 * Builds the ad mediator configuration for an ad space and size class, then applies downloaded
 * per-segment settings when the static configuration does not define its own. Subclasses supply
 * the device type and model, which are two of the segment criteria. Download failures never leave
 * this class: any exception is logged and the configuration built so far is returned.
 */
package com.zenrolio.foundation.advertising;

import com.zenrolio.foundation.advertising.configuration.AdMediatorConfiguration;
import com.zenrolio.foundation.advertising.configuration.AdSizeClass;
import com.zenrolio.foundation.advertising.settings.AdSegmentSettings;
import com.zenrolio.foundation.advertising.settings.AdSettings;
import com.zenrolio.foundation.advertising.settings.IAdConfiguration;
import com.zenrolio.foundation.advertising.settings.IAdConfigurator;
import com.zenrolio.foundation.advertising.settings.IAdSettingsDownloader;
import com.zenrolio.foundation.advertising.settings.SegmentCriterion;
import com.zenrolio.foundation.layout.Size;
import com.zenrolio.foundation.logging.LogFacade;
import com.zenrolio.foundation.logging.LoggerFactory;
import com.zenrolio.foundation.ratings.config.AppInfo2;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public abstract class BaseAdConfigurator implements IAdConfigurator {

  private static final LogFacade log = LoggerFactory.createLogger("BaseAdConfigurator");
  private final IAdConfiguration adConfiguration;
  private final IAdSettingsDownloader adSettingsDownloader;
  private final AppInfo2 rawApplicationInfo;

  public BaseAdConfigurator(IAdConfiguration adConfiguration,
      IAdSettingsDownloader adSettingsDownloader, AppInfo2 rawApplicationInfo) {
    this.adConfiguration = adConfiguration;
    this.adSettingsDownloader = adSettingsDownloader;
    this.rawApplicationInfo = rawApplicationInfo;
  }

  @Override
  public AdMediatorConfiguration getAdConfiguration(Size adSpace, AdSizeClass sizeClass) {
    AdMediatorConfiguration configuration = adConfiguration.getAdConfiguration(adSpace, sizeClass);

    // An empty result is only logged; the method still goes on to try the downloaded settings.
    if (configuration.isEmpty()) {
      log.warn("No ad configurations found suitable for the space %s", adSpace);
    }

    if (configuration.useExplicitSettings()) {
      // no need to download settings, if they are already defined
      return configuration;
    }

    // Each early return below gives back the static configuration unchanged. So does the catch,
    // because the reassignment from applySettings is the last step and would not have run.
    try {
      AdSettings adSettings = adSettingsDownloader.getSettings();
      if (adSettings == null) {
        return configuration;
      }

      // The criteria describe this app and device; when findForSegment returns null, the static
      // configuration stays in place.
      Map<String, SegmentCriterion> criteria = createSegmentCriteria(sizeClass);
      AdSegmentSettings segmentSettings = adSettings.findForSegment(criteria);
      if (segmentSettings == null) {
        return configuration;
      }

      configuration = configuration.applySettings(segmentSettings);
    } catch (Exception e) {
      log.error("Failed to get latest ad configuration", e);
    }

    return configuration;
  }

  /**
   * Maps each criterion key to its current value and a number. Ad size gets 5000, store 1000, app
   * id 500, language 100, country 50, and each of the two device entries 1. Language and country
   * come from the JVM default locale at call time; the country is empty for a locale with no
   * region.
   */
  private Map<String, SegmentCriterion> createSegmentCriteria(AdSizeClass sizeClass) {
    Locale locale = Locale.getDefault();

    Map<String, SegmentCriterion> criteria = new HashMap<String, SegmentCriterion>();
    criteria.put("adsize", new SegmentCriterion(sizeClass.getName(), 5000));
    criteria.put("language", new SegmentCriterion(locale.getLanguage(), 100));
    criteria.put("country", new SegmentCriterion(locale.getCountry(), 50));
    // The store criterion's value is the app version string from AppInfo2, lower-cased.
    criteria.put("store", new SegmentCriterion(rawApplicationInfo.getAppVersion().toLowerCase(), 1000));
    criteria.put("appid", new SegmentCriterion(rawApplicationInfo.getAppName(), 500));
    criteria.put("devicetype", new SegmentCriterion(getDeviceType(), 1));
    criteria.put("devicemodel", new SegmentCriterion(getDeviceModel(), 1));

    return criteria;
  }

  protected abstract String getDeviceType();

  protected abstract String getDeviceModel();

  /**
   * Only triggers the downloader; later getAdConfiguration calls use whatever getSettings returns.
   */
  @Override
  public void updateSettings() {
    adSettingsDownloader.tryDownloadLatest();
  }
}
