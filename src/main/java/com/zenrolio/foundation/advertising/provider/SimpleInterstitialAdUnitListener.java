/*
 * Lets subclasses override only the interstitial callbacks they need; the shown, dismissed and
 * expired events do nothing unless a subclass overrides them.
 */
package com.zenrolio.foundation.advertising.provider;

import com.zenrolio.foundation.advertising.provider.internal.SimpleAdUnitListener;

/**
 * Default {@link IInterstitialAdUnitListener} with empty methods, for sub-classing.
 */
public abstract class SimpleInterstitialAdUnitListener extends SimpleAdUnitListener
        implements IInterstitialAdUnitListener {

    @Override
    public void onAdShown() {

    }

    @Override
    public void onAdDismissed() {

    }

    @Override
    public void onAdExpired() {

    }
}
