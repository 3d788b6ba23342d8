/*
 * Turns MoPub interstitial callbacks into the generic ad-unit events of the base adapter, one
 * callback to one event, with the error code turned into a failure message. The constructor
 * registers this object as the wrapper's external listener. The wrapper's forwarding listener then
 * delivers each event here before the bid click handling runs.
 */
package com.zenrolio.foundation.advertising.mopub;

import com.zenrolio.foundation.advertising.provider.InterstitialAdUnitListenerAdapterBase;
import com.zenrolio.foundation.logging.LogFacade;
import com.zenrolio.foundation.logging.LoggerFactory;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

public class MoPubInterstitialAdListenerAdapter extends InterstitialAdUnitListenerAdapterBase implements MoPubInterstitial.InterstitialAdListener {

	@SuppressWarnings("unused")
	private static final LogFacade log = LoggerFactory.createLogger("MoPubInterstitialAdListenerAdapter");

	public MoPubInterstitialAdListenerAdapter(MoPubInterstitialAdWrapper interstitial) {
		interstitial.setListener(this);
	}
	@Override
	public void onInterstitialLoaded(MoPubInterstitial interstitial) {
		onReceivedAd();
	}

	@Override
	public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
		// The banner wrapper's formatter is reused for interstitial error codes.
		onAdFailure(MoPubAdWrapper.formatFailureMessage(errorCode));
	}

	@Override
	public void onInterstitialShown(MoPubInterstitial interstitial) {
		onAdShown();
	}

	@Override
	public void onInterstitialClicked(MoPubInterstitial interstitial) {
		onAdClicked();
	}

	@Override
	public void onInterstitialDismissed(MoPubInterstitial interstitial) {
		onAdDismissed();
	}
}
