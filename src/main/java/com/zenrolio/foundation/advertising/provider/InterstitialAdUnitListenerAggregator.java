/*
 * Delivers interstitial shown, dismissed and expired events to every listener the generic
 * aggregator base holds, so one aggregator can stand in for several listeners.
 */
package com.zenrolio.foundation.advertising.provider;

import com.zenrolio.foundation.advertising.provider.internal.AdUnitListenerAggregator;

public class InterstitialAdUnitListenerAggregator
    extends AdUnitListenerAggregator<IInterstitialAdUnitListener>
    implements IInterstitialAdUnitListener {

  public static IInterstitialAdUnitListener add(IInterstitialAdUnitListener uponListener, IInterstitialAdUnitListener newListener) {
    // Passing this class lets the base create or extend an aggregator of this concrete type when
    // merging.
    return add(InterstitialAdUnitListenerAggregator.class, uponListener, newListener);
  }

  @Override
  public void onAdShown() {

    // Listeners are called one after another; an exception from one stops delivery to the rest.
    for (IInterstitialAdUnitListener listener : getAdUnitListeners()) {
      listener.onAdShown();
    }
  }

  @Override
  public void onAdDismissed() {

    for (IInterstitialAdUnitListener listener : getAdUnitListeners()) {
      listener.onAdDismissed();
    }
  }

  @Override
  public void onAdExpired() {

    for (IInterstitialAdUnitListener listener : getAdUnitListeners()) {
      listener.onAdExpired();
    }
  }
}
