/*
 * Base ad usage logger that turns ad lifecycle calls into usage sink events. Load, expand,
 * soft-timeout and missed-cycle events go through the abstract logAdUnitEvent, so subclasses
 * choose their shape. Requests, errors and the initialization timer go straight to the sink. The
 * sink is looked up from the platform singleton on each call.
 */
package com.zenrolio.foundation.advertising.mediation;

import com.zenrolio.foundation.platform.BasePlatform;
import com.zenrolio.foundation.usage.UsageEvent;
import com.zenrolio.foundation.usage.UsageSink;

public abstract class BaseAdUsageLogger implements IAdUsageLogger {
    private static final String AdConfigured = "AdConfigured";
    private static final String AdExpanded = "AdExpanded";
    private static final String AdLoaded = "AdLoaded";
    private static final String AdMissedCycle = "AdMissedCycle";
    private static final String AdRequested = "AdRequested";
    private static final String AdSoftTimeout = "AdSoftTimeout";
    private static final String InitializeAds = "InitializeAds";
    private static final String PrepareGoldBoxDeal = "PrepareGoldBoxDeal";

    public BaseAdUsageLogger() {
    }

    @Override
    public void logAdUnitConfigured(String adUnitId) {
    }

    @Override
    public void logAdLoaded(String adUnitId) {
        logAdUnitEvent(AdLoaded, adUnitId);
    }

    /**
     * Hook that turns an event name and a unit id into a sink event; the first argument is always
     * one of the name constants above.
     */
    protected abstract void logAdUnitEvent(String str, String str2);

    @Override
    public void logAdRequested(String adUnitId, String referrer) {
        // Requests bypass logAdUnitEvent because they carry a referrer as well as the unit id.
        UsageEvent adRequested = new UsageEvent(AdRequested, adUnitId, referrer);
        getUsageLogger().logEvent(adRequested);
    }

    @Override
    public void logAdExpanded(String adUnitId) {
        logAdUnitEvent(AdExpanded, adUnitId);
    }

    @Override
    public void logError(String description, Throwable exception) {
        getUsageLogger().logError(description, exception);
    }

    @Override
    public void logStartInitializeAds() {
        // Starts a timed event by name; logEndInitializeAds closes it under the same name, so the
        // two calls must pair up.
        getUsageLogger().startTimedEventByName(InitializeAds);
    }

    @Override
    public void logEndInitializeAds() {
        getUsageLogger().endTimedEventByName(InitializeAds);
    }

    @Override
    public void logAdSoftTimeout(String shortId) {
        logAdUnitEvent(AdSoftTimeout, shortId);
    }

    @Override
    public void logAdMissedCycle() {
        // A missed cycle belongs to no unit, so an empty unit id is passed.
        logAdUnitEvent(AdMissedCycle, "");
    }

    protected UsageSink getUsageLogger() {
        // Resolved on every call rather than cached, so the platform instance must exist before
        // any logging method runs.
        return BasePlatform.getInstance().getLogger();
    }
}
