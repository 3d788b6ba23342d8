package com.zenrolio.foundation.advertising.admob.adapter.rubicon;

import android.app.Activity;

import com.syrodex.sdk.RFMAdRequest;

/**
 * Prefetches a Fastlane bid for an interstitial; the same loader as the banner one.
 */
public class FastlaneInterstitialAdLoaderWrapper extends FastlaneBannerAdLoaderWrapper {

	public FastlaneInterstitialAdLoaderWrapper(Activity activity, RFMAdRequest request) {
		// Everything, including the search modifier, comes from the banner loader.
		super(activity, request);
	}
}
