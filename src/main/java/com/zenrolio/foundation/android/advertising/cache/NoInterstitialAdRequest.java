/*
 * Shared empty interstitial request built on the no-op base. handleShowAd also does nothing, so
 * asking it to show displays nothing and raises no shown or dismissed callbacks.
 */
package com.zenrolio.foundation.android.advertising.cache;

import com.zenrolio.foundation.advertising.provider.IInterstitialAdUnitListener;
import com.zenrolio.foundation.android.advertising.cache.base.AbstractCacheableAdRequest;

public class NoInterstitialAdRequest extends
        AbstractCacheableAdRequest<InterstitialAdRequestHandler, IInterstitialAdUnitListener>
        implements InterstitialAdRequest {
    public static final NoInterstitialAdRequest INSTANCE = new NoInterstitialAdRequest();
    @Override public void handleShowAd() {}
}
