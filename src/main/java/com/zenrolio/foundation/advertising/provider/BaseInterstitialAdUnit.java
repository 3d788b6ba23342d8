/*
 * Template for interstitial ad units. Subclasses perform the provider-specific load and show, then
 * report back through onLoad, onDisplay, onDismiss and onError, which log and forward to one
 * listener. showAd starts a timer on the UI thread, and if onDisplay has not run before it fires,
 * a display timeout error is reported. The listener falls back to a no-op instance, so it is never
 * null.
 */
package com.zenrolio.foundation.advertising.provider;

import events.Action;

import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.logging.LogFacade;
import com.zenrolio.foundation.time.Clock;

public abstract class BaseInterstitialAdUnit
        implements InterstitialAdUnit {

    /**
     * Delay, in milliseconds, after showAd before an ad that has not reached onDisplay is reported
     * as DISPLAY_TIMEOUT.
     */
    private static final int DISPLAY_TIMEOUT_MILLIS = 5000;

    private final LogFacade log;
    private final IAdExecutionContext adExecutionContext;

    private InterstitialAdUnitListener adListener;

    /**
     * Cleared by each showAd, set by onDisplay, and read by the timeout action.
     */
    private boolean displayed;
    private final Action displayTimeoutAction;
    private long lastHeartbeatTimeMillis;

    protected BaseInterstitialAdUnit(LogFacade log, IAdExecutionContext adExecutionContext) {

        this.log = log;
        this.adExecutionContext = adExecutionContext;

        adListener = NullInterstitialAdUnitListener.Instance;

        // A single action instance is reused for every show, so onDisplay can cancel it by
        // reference.
        displayTimeoutAction = new Action() {
            @Override
            public void Invoke() {
                if (!displayed) {
                    onError(InterstitialAdUnitListener.Error.DISPLAY_TIMEOUT);
                }
            }
        };
    }

    public void setListener(InterstitialAdUnitListener listener) {
        // Passing null restores the no-op listener, so the callbacks never need a null check.
        adListener = listener != null ? listener : NullInterstitialAdUnitListener.Instance;
    }

    @Override
    public final void loadAd() {
        internalLoadAd();
        // Logged after internalLoadAd returns, so a synchronous load can report onLoad before this
        // message appears.
        log.info("Starting ad request");
    }

    @Override
    public final void showAd() {
        // Reset before internalShowAd, so an onDisplay raised synchronously inside that call is
        // not overwritten.
        displayed = false;
        internalShowAd();
        // Scheduled after internalShowAd. If onDisplay already ran, its cancel came before this
        // schedule, and only the displayed flag stops a false timeout.
        adExecutionContext.scheduleOnUiThread(displayTimeoutAction, DISPLAY_TIMEOUT_MILLIS);
    }

    public abstract void cancel();

    protected abstract void internalLoadAd();

    protected abstract void internalShowAd();

    public abstract String getName();

    protected void onDisplay() {
        displayed = true;
        adExecutionContext.cancelAction(displayTimeoutAction);
        log.info("Displaying ad for " + getName());
        adListener.onDisplay();
    }

    protected void onDismiss() {
        log.info("Ad dismissed " + getName());
        adListener.onDismiss();
    }

    protected void onLoad() {
        log.info("Ad loaded " + getName());
        adListener.onLoad();
    }

    protected void onError(InterstitialAdUnitListener.Error error) {
        log.info("Error in " + getName() + ". " + error.getMessage());
        adListener.onError(error);
    }

    public String getMediatedAdType() {
        return getName();
    }

    public int getTimeSinceLastHeartbeatMilliseconds() {
        // Example: with the heartbeat at 1000 ms and the clock at 4500 ms, this returns 3500.
        // Before any updateHeartbeat the time is measured from zero, and the int cast truncates
        // differences beyond the int range.
        return (int) (Clock.currentMillis() - lastHeartbeatTimeMillis);
    }

    protected void updateHeartbeat() {
        lastHeartbeatTimeMillis = Clock.currentMillis();
    }
}
