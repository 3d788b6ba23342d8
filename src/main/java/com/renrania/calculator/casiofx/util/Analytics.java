/*
 * Each call fetches the sink afresh through BaseApplication.getSettings(), the settings object
 * given to the platform at start. track is the same as logEvent. The category's enum name becomes
 * the event's category text.
 */
package com.renrania.calculator.casiofx.util;

import android.content.Context;

import com.zenrolio.foundation.android.BaseApplication;
import com.zenrolio.foundation.usage.UsageEvent;

/**
 * Hands the app's sessions and events to the application's usage sink.
 */
public class Analytics {

    public static void startSession(Context context) {
        BaseApplication.getSettings().startSession(context);
    }

    public static void endSession(Context context) {
        BaseApplication.getSettings().endSession(context);
    }

    public static void logEvent(AnalyticsEvent category, String action, String label) {
        BaseApplication.getSettings().logEvent(new UsageEvent(category.toString(), action, label));
    }

    public static void track(AnalyticsEvent category, String action, String label) {
        logEvent(category, action, label);
    }
}
