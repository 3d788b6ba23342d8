/*
 * Adds callbacks for an interstitial being shown, dismissed and expiring to the generic ad unit
 * listener.
 */
package com.zenrolio.foundation.advertising.provider;

import com.zenrolio.foundation.advertising.provider.internal.IAdUnitListener;

public interface IInterstitialAdUnitListener
    extends IAdUnitListener {

  void onAdShown();

  void onAdDismissed();

  void onAdExpired();
}
