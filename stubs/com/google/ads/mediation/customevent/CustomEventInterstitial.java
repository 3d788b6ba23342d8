// Stand-in for the legacy Google Ads custom-event API's CustomEventInterstitial (com.google.ads.mediation.customevent).
package com.google.ads.mediation.customevent;

import android.app.Activity;

import com.google.ads.mediation.MediationAdRequest;

public interface CustomEventInterstitial
{
	void requestInterstitialAd(CustomEventInterstitialListener listener, Activity activity, String label, String serverParameter,
			MediationAdRequest mediationAdRequest, Object customEventExtra);

	void showInterstitial();

	void destroy();
}
