// Stand-in for the legacy Google Ads custom-event API's CustomEventBanner (com.google.ads.mediation.customevent).
package com.google.ads.mediation.customevent;

import android.app.Activity;

import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;

public interface CustomEventBanner
{
	void requestBannerAd(CustomEventBannerListener listener, Activity activity, String label, String serverParameter,
			AdSize adSize, MediationAdRequest mediationAdRequest, Object customEventExtra);

	void destroy();
}
