/*
 * Reports ad lifecycle events and errors, plus a start and end pair around ad initialization.
 */
package com.zenrolio.foundation.advertising.mediation;

public interface IAdUsageLogger {
    void logAdExpanded(String str);

    void logAdLoaded(String str);

    void logAdMissedCycle();

    void logAdRequested(String str, String str2);

    void logAdSoftTimeout(String str);

    void logAdUnitConfigured(String str);

    void logEndInitializeAds();

    void logError(String str, Throwable th);

    void logStartInitializeAds();
}
