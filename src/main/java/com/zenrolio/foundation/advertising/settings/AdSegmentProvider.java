/*
 * Holds one provider entry of a segment as the settings parser fills it in: the provider's name,
 * its show rate and its timeout in seconds.
 */
package com.zenrolio.foundation.advertising.settings;

/**
 * One provider of a segment, with its show rate and timeout.
 */
public class AdSegmentProvider {
    private final String name;
    private final float showRate;
    private final int timeoutSeconds;

    public AdSegmentProvider(String name, float showRate, int timeoutSeconds) {
        this.name = name;
        this.showRate = showRate;
        this.timeoutSeconds = timeoutSeconds;
    }

    public String getName() {
        return name;
    }

    public float getShowRate() {
        return showRate;
    }

    public int getTimeoutSeconds() {
        return timeoutSeconds;
    }
}
