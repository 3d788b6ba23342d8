// Stand-in for the legacy Google Ads custom-event API's CustomEventBannerListener (com.google.ads.mediation.customevent).
package com.google.ads.mediation.customevent;

import android.view.View;

public interface CustomEventBannerListener
{
	void onReceivedAd(View view);

	void onFailedToReceiveAd();

	void onClick();
}
