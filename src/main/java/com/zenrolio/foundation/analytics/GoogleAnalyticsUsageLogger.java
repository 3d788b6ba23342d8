/*
 * Sends usage events to Google Analytics through one Tracker, built from the settings at
 * construction. The base UsageLogger calls dispatch. Start and End events are paired through
 * sessionStartTimes and become a timing hit, every other event type becomes an event hit, and
 * errors go out as non-fatal exception hits. Session start and end are not forwarded.
 */
package com.zenrolio.foundation.analytics;

import com.zenrolio.foundation.android.BaseApplication;
import com.zenrolio.foundation.logging.LogFacade;
import com.zenrolio.foundation.logging.LoggerFactory;
import com.zenrolio.foundation.logging.StackTraces;
import com.zenrolio.foundation.time.Clock;
import com.zenrolio.foundation.usage.EventFilter;
import com.zenrolio.foundation.usage.UsageEvent;
import com.zenrolio.foundation.usage.UsageLogger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class GoogleAnalyticsUsageLogger extends UsageLogger {

  private static final LogFacade log = LoggerFactory.createLogger2("GoogleAnalyticsUsageLogger");

  private final GoogleAnalyticsSettings settings;
  /**
   * Start times of open timings, keyed by describe; touched without locking, so Start and End
   * are expected on one thread.
   */
  private final HashMap<String, Long> sessionStartTimes;
  private final Tracker tracker;

  /**
   * @deprecated Use {@link #GoogleAnalyticsUsageLogger(GoogleAnalyticsSettings)}
   */
  @Deprecated
  public GoogleAnalyticsUsageLogger(String trackingId, String appName, long sessionTimeout) {
    // Passing false turns filtering off, so ad events reach Google Analytics on this path.
    this(new GoogleAnalyticsSettings(trackingId, appName, sessionTimeout, false));
  }

  /**
   * @deprecated Use {@link #GoogleAnalyticsUsageLogger(GoogleAnalyticsSettings)}
   */
  @Deprecated
  public GoogleAnalyticsUsageLogger(String trackingId, String appName, long sessionTimeout,
      boolean adFilterEnabled) {
    this(new GoogleAnalyticsSettings(trackingId, appName, sessionTimeout, adFilterEnabled));
  }

  public GoogleAnalyticsUsageLogger(GoogleAnalyticsSettings settings) {
    this.settings = settings;

    sessionStartTimes = new HashMap<String, Long>();
    tracker = createTracker(settings.getTrackingId(), settings.getAppName(),
        settings.getSessionTimeout());

    // A null filter leaves the base class's filter setting unchanged.
    final EventFilter filter = settings.getFilter();
    if (filter != null) {
      setFilter(filter);
    }
  }

  /**
   * Sets up the shared GoogleAnalytics instance for the application with INFO logging and
   * automatic activity reports. It returns a new tracker with activity tracking, advertising id
   * collection and exception reporting turned on. A null or empty app name, or a timeout that is
   * not positive, leaves the tracker's own default in place.
   */
  private static Tracker createTracker(String trackingId, String appName, long sessionTimeout) {

    BaseApplication application = BaseApplication.getInstance();

    GoogleAnalytics analytics = GoogleAnalytics.getInstance(application);
    analytics.getLogger().setLogLevel(Logger.LogLevel.INFO);
    analytics.enableAutoActivityReports(application);

    Tracker tracker = analytics.newTracker(trackingId);
    tracker.enableAutoActivityTracking(true);
    tracker.enableAdvertisingIdCollection(true);
    tracker.enableExceptionReporting(true);
    if (appName != null && appName.length() > 0) {
      tracker.setAppName(appName);
    }

    if (sessionTimeout > 0) {
      tracker.setSessionTimeout(sessionTimeout);
    }
    return tracker;
  }

  @Override
  public void startSession(Object context) {
    // no-op
  }

  @Override
  public void endSession(Object context) {
    // no-op
  }

  private Tracker getTracker() {
    return this.tracker;
  }

  @Override
  public void logError(String message, Throwable t) {
    // The stack trace is appended to the description, so the whole trace travels in that one
    // field; the hit is always marked non-fatal.
    message += "\n" + StackTraces.stackTraceToString(t);
    getTracker().send(new HitBuilders.ExceptionBuilder()
        .setDescription(message).setFatal(false).build());
  }

  @Override
  protected void dispatch(EventType type, UsageEvent event) {
    switch (type) {
      case Start:
        startTiming(event);
        break;
      case End:
        stopTiming(event);
        break;
      default:
        sendEvent(event);
    }
  }

  private void sendEvent(UsageEvent event) {
    String category = event.getCategory();
    HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder()
        .setCategory(category)
        .setAction(event.getAction())
        .setLabel(event.getLabel());

    if (event.hasValue()) {
      builder.setValue(event.getValue());
    }

    if (event.hasCustomDimensions()) {
      Set<Entry<String, String>> entrySet = event.getCustomDimensions().entrySet();
      for (Map.Entry<String, String> entry : entrySet) {
        // A key with no configured index is logged and dropped; the event is still sent with its
        // other dimensions.
        int index = settings.getCustomDimensionIndex(entry.getKey());
        if (index > 0) {
          builder.setCustomDimension(index, entry.getValue());
        }
        else {
          log.warn("Invalid custom dimension key:" + entry.getKey());
        }
      }
    }

    getTracker().send(builder.build());
  }

  private void startTiming(UsageEvent event) {
    String eventKey = describe(event);
    // A second Start with the same key overwrites the earlier start time.
    sessionStartTimes.put(eventKey, Clock.currentMillis());
  }

  private void stopTiming(UsageEvent event) {
    String eventKey = describe(event);
    // An End with no matching Start sends nothing, and because the key is removed, a repeated End
    // also sends nothing. Example: Start at 1000 ms and End at 4500 ms send a 3500 ms timing with
    // the event's category, and its action as the variable. The label is not used.
    if (sessionStartTimes.containsKey(eventKey)) {
      long elapsed = Clock.currentMillis() - sessionStartTimes.get(eventKey);
      sessionStartTimes.remove(eventKey);

      HitBuilders.TimingBuilder builder = new HitBuilders.TimingBuilder()
          .setCategory(event.getCategory()).setVariable(event.getAction()).setValue(elapsed);

      getTracker().send(builder.build());
    }
  }
}
