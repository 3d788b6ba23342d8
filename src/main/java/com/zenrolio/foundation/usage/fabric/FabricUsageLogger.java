/*
 * Passes session state, errors and messages to com.a.a.a.a, and ignores sessions and events: its
 * filter rejects every event and dispatch is empty. The first instance also initializes Fabric and
 * registers a listener with BackgroundStateLifecycleHandler. Whenever the listener runs, it
 * records visibility, foreground state and locale through the platform's current logger.
 */
package com.zenrolio.foundation.usage.fabric;

import android.content.Context;

import com.zenrolio.foundation.android.BackgroundStateLifecycleHandler;
import com.zenrolio.foundation.platform.BasePlatform;
import com.zenrolio.foundation.usage.UsageEvent;
import com.zenrolio.foundation.usage.UsageLogger;
import com.zenrolio.foundation.usage.UsageSink;

import io.fabric.sdk.android.Fabric;

import java.util.Locale;

public class FabricUsageLogger extends UsageLogger {
    /**
     * Static flag that skips Fabric setup and listener registration for any instance created after
     * the first.
     */
    private static boolean initialized;

    public FabricUsageLogger(Context context) {
        if (!initialized) {
            Fabric.with(context, new com.a.a.a());
            BackgroundStateLifecycleHandler.addListener(new Runnable() {
				@Override
				public void run() {
					// Looked up on each run rather than captured, so the state goes to whatever
					// logger the platform holds at that moment.
					UsageSink logger = BasePlatform.getInstance().getLogger();
					logger.logSessionState("appVisible", BackgroundStateLifecycleHandler.isVisible());
					logger.logSessionState("appForeground", BackgroundStateLifecycleHandler.isInForeground());
					logger.logSessionState("locale", Locale.getDefault().toString());
				}
			});
            initialized = true;
        }
        // Because every event is rejected, logEvent and the timed-event calls never reach
        // dispatch.
        setFilter(rejectAll);
    }

    public void startSession(Object context) {
    }

    public void endSession(Object context) {
    }

    protected void dispatch(EventType e, UsageEvent usageEvent) {
    }

    public void logSessionState(String key, Object value) {
        // A null value is sent as the text "(null)".
        com.a.a.a.a(key, value == null ? "(null)" : value.toString());
    }

    public void logError(String error, Throwable t) {
        com.a.a.a.a(error);
        com.a.a.a.a(t);
    }

    public void logMessage(String message) {
        com.a.a.a.a(message);
    }
}
