/*
 * Callbacks an interstitial consumer receives: the ad loaded, shown and dismissed, plus failure.
 */
package com.zenrolio.foundation.android.advertising.cache;

import com.zenrolio.foundation.android.advertising.cache.base.IAdRequestListener;

public interface InterstitialAdRequestHandler extends IAdRequestListener {
    void onReceivedAd();

    void onAdShown();

    void onAdDismissed();
}
