package com.renrania.calculator.casiofx.util;

/**
 * Categories of the usage events the screens and dialogs log through Analytics.
 */
public enum AnalyticsEvent {
    /**
     * Each constant's name is sent as the category, so renaming one changes what is logged.
     */
    DISPLAY,
    KEYBOARD,
    USAGE,
    RATE,
    PREMIUM
}
