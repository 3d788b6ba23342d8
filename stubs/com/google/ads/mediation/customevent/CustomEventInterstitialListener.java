// Stand-in for the legacy Google Ads custom-event API's CustomEventInterstitialListener (com.google.ads.mediation.customevent).
package com.google.ads.mediation.customevent;

public interface CustomEventInterstitialListener
{
	void onReceivedAd();

	void onFailedToReceiveAd();

	void onPresentScreen();

	void onDismissScreen();
}
