package com.zenrolio.foundation.advertising.admob.adapter.rubicon;

import android.app.Activity;

import com.zenrolio.foundation.advertising.rubicon.RubiconAdWrapperBase;
import com.syrodex.sdk.RFMAdRequest;
import com.syrodex.sdk.RFMFastLane;

/**
 * Prefetches a Fastlane bid for one RFM request; the bid or the failure goes to the listener given
 * to loadAd.
 */
public class FastlaneBannerAdLoaderWrapper {

	private final RFMFastLane fastLane;
	private final RFMAdRequest request;

	public FastlaneBannerAdLoaderWrapper(Activity activity, RFMAdRequest request) {
		// The SDK is set up before the first RFMFastLane is built.
		RubiconAdWrapperBase.ensureInitialized();
		this.fastLane = new RFMFastLane(activity);
		this.request = request;
	}

	public void loadAd(RFMFastLane.RFMFastLaneAdListener listener) {
		// Each call prefetches again with the same request.
		fastLane.preFetchAd(request, listener);
	}

	/**
	 * Nothing is held beyond the fast lane and the request, so nothing is released here.
	 */
	public void destroy() {
	}

	public String getSearchModifier() {
		// The modifier comes from the request alone.
		return RubiconAdWrapperBase.getSearchModifier(request);
	}
}
