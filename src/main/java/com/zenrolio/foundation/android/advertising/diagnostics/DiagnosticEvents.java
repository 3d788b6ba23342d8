/*
 * Defines two usage events for background data usage warnings and panic logs, each with category
 * "Ad Diagnostics", action "Background data usage" and its own label.
 */
package com.zenrolio.foundation.android.advertising.diagnostics;

import com.zenrolio.foundation.usage.UsageEvent;

public class DiagnosticEvents {
    public static final BackgroundDataUsageEvent panicWarning = new BackgroundDataUsageEvent("Panic warning");
    public static final BackgroundDataUsageEvent startPanicLog = new BackgroundDataUsageEvent("Start panic log");

    static class BackgroundDataUsageEvent extends BaseDiagnosticEvent {
        public BackgroundDataUsageEvent(String name) {
            super("Background data usage", name);
        }
    }

    /**
     * Fixes the category so subclasses only choose the action and label.
     */
    private static class BaseDiagnosticEvent extends UsageEvent {
        public BaseDiagnosticEvent(String action, String label) {
            super("Ad Diagnostics", action, label);
        }
    }
}
