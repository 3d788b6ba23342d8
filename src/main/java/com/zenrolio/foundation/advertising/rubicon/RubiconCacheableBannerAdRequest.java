/*
 * Pairs an RFM banner wrapper with a listener adapter so the ad cache can start loading, hand the
 * loaded view to a receiver, and destroy it. The adapter registers itself on the wrapper when it
 * is built, so listeners added later through addListener still see the view's callbacks.
 */
package com.zenrolio.foundation.advertising.rubicon;

import android.app.Activity;

import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.provider.IBannerAdUnitListener;
import com.zenrolio.foundation.android.advertising.cache.AdReceiver;
import com.zenrolio.foundation.android.advertising.cache.BannerAdRequest;
import com.zenrolio.foundation.android.advertising.interstitial.BidCoordinator;
import com.syrodex.sdk.RFMAdRequest;

/**
 * Cacheable banner request that loads one RFM banner. Creating it builds the view, and start()
 * begins loading.
 */
public class RubiconCacheableBannerAdRequest implements BannerAdRequest {

	private final RubiconBannerAdWrapper adWrapper;
	private final RubiconBannerAdListenerAdapter adListenerAdapter;

	private RubiconCacheableBannerAdRequest(RubiconBannerAdWrapper adWrapper, RubiconBannerAdListenerAdapter adListenerAdapter) {
		this.adWrapper = adWrapper;
		this.adListenerAdapter = adListenerAdapter;
	}

	/**
	 * A request activated from a won Fastlane bid is marked as the winning one first.
	 */
	public static BannerAdRequest create(Activity activity, IAdExecutionContext adExecutionContext, BidCoordinator bidCoordinator,
			RFMAdRequest rfmAdRequest, boolean isWinningBid) {
		if (isWinningBid) {
			// Marking happens before the wrapper is built around the request, so the wrapper only
			// ever holds the updated request.
			RubiconAdWrapperBase.updateWinningFastlaneAdRequest(rfmAdRequest);
		}

		RubiconBannerAdWrapper adWrapper = RubiconBannerAdWrapper.create(activity, rfmAdRequest);
		// Building the adapter registers it as the view's listener, so no separate setListener
		// call is needed.
		return new RubiconCacheableBannerAdRequest(adWrapper, new RubiconBannerAdListenerAdapter(adWrapper));
	}

	@Override
	public void start() {
		adWrapper.load();
	}

	@Override
	public void handleReceivedAd(AdReceiver adReceiver) {
		// The receiver gets the same RFM view that load() filled, not a copy.
		adReceiver.onReceivedAd(adWrapper.getView());
	}

	@Override
	public void addListener(IBannerAdUnitListener listener) {
		adListenerAdapter.addListener(listener);
	}

	@Override
	public String getSearchModifier() {
		return adWrapper.getSearchModifier();
	}

	@Override
	public void destroy() {
		adWrapper.destroyView();
	}
}
