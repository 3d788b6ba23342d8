/*
 * Translates the SDK's RFMAdViewListener callbacks into internal listener events. A flag that is
 * reset on each request lets a request report at most one success, from either onAdReceived or
 * didDisplayAd. The same flag drops a display failure that arrives after success. A full-screen ad
 * being displayed is reported as a click.
 */
package com.zenrolio.foundation.advertising.rubicon;

import com.zenrolio.foundation.advertising.provider.internal.AdUnitListenerAdapterBase;
import com.zenrolio.foundation.advertising.provider.internal.IAdUnitListener;
import com.syrodex.sdk.RFMAdView;
import com.syrodex.sdk.RFMAdViewListener;

/**
 * The adapter between the Rubicon ad listener and an internal ad listener.
 * 
 * @param <TListener>
 *            The type of the internal listener.
 */
public abstract class RubiconAdListenerAdapterBase<TListener extends IAdUnitListener>
        extends AdUnitListenerAdapterBase<TListener>
        implements RFMAdViewListener {

    /**
     * Set once a result has been reported for the current request, and cleared again by
     * onAdRequested.
     */
    private boolean adReceivedSignaled;

    @Override
    public void onAdRequested(RFMAdView adView, String url, boolean isRefresh) {
        adReceivedSignaled = false;
    }

    @Override
    public void onAdReceived(RFMAdView adView) {
        signalAdReceived();
    }

    @Override
    public void onAdFailed(RFMAdView adView) {
        // This failure bypasses the flag, so it is reported even after success was signaled.
        onAdFailure("No ad received.");
    }

    @Override
    public void onAdStateChangeEvent(
            RFMAdView adView,
            RFMAdViewEvent event) {
        if (event == RFMAdViewEvent.FULL_SCREEN_AD_DISPLAYED) {
            onAdClicked();
        }
    }

    @Override
    public void onAdResized(RFMAdView adView, int width, int height) {
        // Nothing to do here.
    }

    @Override
    public void didDisplayAd(RFMAdView adView) {
        signalAdReceived();
    }

    @Override
    public void didFailedToDisplayAd(RFMAdView adView, String message) {
        // Example: didDisplayAd then didFailedToDisplayAd reports only the received ad. Reversing
        // that order reports only the failure.
        if (!adReceivedSignaled) {
            adReceivedSignaled = true;
            onAdFailure("Failed to display ad. " + message);
        }
    }

    public void signalAdReceived() {
        if (!adReceivedSignaled) {
            adReceivedSignaled = true;
            onReceivedAd();
        }
    }
}
