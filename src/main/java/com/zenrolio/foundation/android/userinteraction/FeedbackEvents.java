/*
 * Defines the four click events the rating dialog logs. Each is created with the fixed strings
 * "Rating dialog" and "Click" plus its own name, and each is shared as a static instance.
 */
package com.zenrolio.foundation.android.userinteraction;

import com.zenrolio.foundation.usage.UsageEvent;

public class FeedbackEvents {

    public static final UsageEvent rateEvent = new NamedEvent("Rate");
    public static final UsageEvent shareFeedbackEvent = new NamedEvent("Share feedback");
    public static final UsageEvent dismissRateEvent = new NamedEvent("Dismiss rate app");
    public static final UsageEvent dismissFeedbackEvent = new NamedEvent("Dismiss share feedback");

    @SuppressWarnings("UnusedDeclaration")
    private static class NamedEvent extends UsageEvent {

        public NamedEvent(String eventName) {
            super("Rating dialog", "Click", eventName);
        }
    }
}
