/*
 * Cacheable interstitial request type. It adds handleShowAd, which CachedInterstitialAdRequest
 * calls to display a completed ad.
 */
package com.zenrolio.foundation.android.advertising.cache;

import com.zenrolio.foundation.advertising.provider.IInterstitialAdUnitListener;
import com.zenrolio.foundation.android.advertising.cache.base.ICacheableAdRequest;

public interface InterstitialAdRequest
        extends ICacheableAdRequest<InterstitialAdRequestHandler, IInterstitialAdUnitListener> {
   void handleShowAd();
}
