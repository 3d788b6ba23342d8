/*
 * Factory interface whose create method returns an InterstitialAdRequest.
 */
package com.zenrolio.foundation.android.advertising.cache;

public interface IInterstitialAdRequestFactory extends IFactory<InterstitialAdRequest> { }
