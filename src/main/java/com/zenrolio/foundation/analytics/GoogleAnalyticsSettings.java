/*
 * Holds the tracker configuration for the Google Analytics usage logger and provides adFilter, an
 * event filter that drops ad events. The logger reads the tracking id, app name and session
 * timeout when it builds its tracker in its constructor, and takes the filter there too.
 */
package com.zenrolio.foundation.analytics;

import com.zenrolio.foundation.platform.BasePlatform;
import com.zenrolio.foundation.platform.Platform;
import com.zenrolio.foundation.usage.EventFilter;
import com.zenrolio.foundation.usage.UsageEvent;
import com.zenrolio.foundation.usage.UsageLogger;

import java.util.Map;

public class GoogleAnalyticsSettings {
  private final String trackingId;
  private final String appName;
  private final long sessionTimeout;
  private final EventFilter filter;
  private Map<String, Integer> customDimensions;

  /** @deprecated Use {@link #GoogleAnalyticsSettings(String, String, long, EventFilter)} */
  @Deprecated
  public GoogleAnalyticsSettings(String trackingId, String appName, long sessionTimeout,
      boolean adFilterEnabled) {
    // false maps to a filter that accepts every event.
    this(trackingId, appName, sessionTimeout, adFilterEnabled ? adFilter : UsageLogger.acceptAll);
  }

  public GoogleAnalyticsSettings(String trackingId, String appName, long sessionTimeout,
      EventFilter filter) {
    this.trackingId = trackingId;
    this.appName = appName;
    this.sessionTimeout = sessionTimeout;
    this.filter = filter;
  }

  public String getTrackingId() {
    return trackingId;
  }

  public String getAppName() {
    return appName;
  }

  public long getSessionTimeout() {
    return sessionTimeout;
  }

  public EventFilter getFilter() {
    return filter;
  }

  /**
   * Returns 0 when there is no mapping; GoogleAnalyticsUsageLogger treats any index that is not
   * above 0 as invalid and skips that dimension.
   */
  public int getCustomDimensionIndex(String key) {
    final int none = 0;
    if (customDimensions == null || !customDimensions.containsKey(key)) {
      return none;
    }

    return customDimensions.get(key);
  }

  public static final EventFilter adFilter = new EventFilter() {
    @Override
    public boolean accepts(UsageEvent event) {
      String category = event.getCategory();
      // The prefix check ignores case: a category of "Ads" is rejected and logged, while "Game"
      // passes.
      if (category.toLowerCase().startsWith("ad")) {
        Platform platform = BasePlatform.getInstance();
        String logCategory = "UsageLogging";
        String type = "Ignored";
        String subType = "Warn";
        String message = "Ignoring " + category + " ad event due to Google analytics limitations";
        // Every rejected event writes a warning through the platform log.
        platform.log(logCategory, type, subType, message);
        return false;
      }

      return true;
    }
  };
}
