package com.zenrolio.foundation.android.advertising.cache;

import com.zenrolio.foundation.android.advertising.cache.base.ICachedAdRequest;

/**
 * Cached interstitial that can be shown after its request completes.
 */
public interface ICachedInterstitialAdRequest extends ICachedAdRequest<InterstitialAdRequestHandler> {
   /**
    * Only show the ad if the request has been completed.
    */
   void show();
}
