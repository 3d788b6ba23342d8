// Stand-in for the RFM ad SDK's RFMAdViewListener (com.syrodex.sdk).
package com.syrodex.sdk;

public interface RFMAdViewListener
{
	enum RFMAdViewEvent
	{
		FULL_SCREEN_AD_DISPLAYED
	}

	void onAdRequested(RFMAdView adView, String requestUrl, boolean adRequestSuccess);

	void onAdReceived(RFMAdView adView);

	void onAdFailed(RFMAdView adView);

	void onAdStateChangeEvent(RFMAdView adView, RFMAdViewEvent event);

	void onAdResized(RFMAdView adView, int width, int height);

	void didDisplayAd(RFMAdView adView);

	void didFailedToDisplayAd(RFMAdView adView, String errorMessage);
}
