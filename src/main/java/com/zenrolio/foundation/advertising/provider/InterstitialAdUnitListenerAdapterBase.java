/*
 * Base for interstitial ad sources that report shown, dismissed and expired events to the listener
 * held by the generic adapter base. Several listeners are merged through the interstitial
 * aggregator. Each event is dropped when no listener has been set, so sources may raise events
 * before anyone subscribes.
 */
package com.zenrolio.foundation.advertising.provider;

import com.zenrolio.foundation.advertising.provider.internal.AdUnitListenerAdapterBase;

public abstract class InterstitialAdUnitListenerAdapterBase
        extends AdUnitListenerAdapterBase<IInterstitialAdUnitListener> {

    protected InterstitialAdUnitListenerAdapterBase() { }

    @Override
    protected IInterstitialAdUnitListener aggregateListeners(IInterstitialAdUnitListener listener1, IInterstitialAdUnitListener listener2) {

        // Same merging as the banner adapter, using the interstitial aggregator type.
        return InterstitialAdUnitListenerAggregator.add(listener1, listener2);
    }

    protected void onAdShown() {

        IInterstitialAdUnitListener listener = getListener();

        if (listener != null) {
            listener.onAdShown();
        }
    }

    protected void onAdDismissed() {

        IInterstitialAdUnitListener listener = getListener();

        if (listener != null) {
            listener.onAdDismissed();
        }
    }

    protected void onAdExpired() {

        IInterstitialAdUnitListener listener = getListener();

        if (listener != null) {
            listener.onAdExpired();
        }
    }
}
