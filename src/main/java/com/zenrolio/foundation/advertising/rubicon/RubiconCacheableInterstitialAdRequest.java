/*
 * Loads one RFM ad for the interstitial cache through a banner wrapper. The request is itself the
 * listener adapter: its constructor registers it on the wrapper, and listeners are combined
 * through the interstitial aggregator. start loads the ad, a received ad is reported to the
 * handler without handing over a view, and destroy tears the view down.
 */
package com.zenrolio.foundation.advertising.rubicon;

import android.app.Activity;

import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.provider.IInterstitialAdUnitListener;
import com.zenrolio.foundation.advertising.provider.InterstitialAdUnitListenerAggregator;
import com.zenrolio.foundation.android.advertising.cache.InterstitialAdRequest;
import com.zenrolio.foundation.android.advertising.cache.InterstitialAdRequestHandler;
import com.zenrolio.foundation.android.advertising.interstitial.InterstitialBidCoordinator;
import com.syrodex.sdk.RFMAdRequest;

/**
 * Cacheable interstitial request that loads one RFM ad and forwards its callbacks to interstitial
 * listeners.
 */
public class RubiconCacheableInterstitialAdRequest extends RubiconAdListenerAdapterBase<IInterstitialAdUnitListener>
		implements InterstitialAdRequest {

	private final RubiconBannerAdWrapper adWrapper;

	private RubiconCacheableInterstitialAdRequest(RubiconBannerAdWrapper adWrapper) {
		this.adWrapper = adWrapper;
		// Registering in the constructor means the view's callbacks reach this adapter before
		// start() can trigger a load.
		adWrapper.setListener(this);
	}

	/**
	 * A request activated from a won Fastlane bid is marked as the winning one first.
	 */
	public static InterstitialAdRequest create(Activity activity, IAdExecutionContext adExecutionContext,
			InterstitialBidCoordinator bidCoordinator, RFMAdRequest rfmAdRequest, boolean isWinningBid) {
		if (isWinningBid) {
			// Done before the wrapper is created, so the wrapper takes the marked request.
			RubiconAdWrapperBase.updateWinningFastlaneAdRequest(rfmAdRequest);
		}

		return new RubiconCacheableInterstitialAdRequest(RubiconBannerAdWrapper.create(activity, rfmAdRequest));
	}

	@Override
	protected IInterstitialAdUnitListener aggregateListeners(IInterstitialAdUnitListener listener1, IInterstitialAdUnitListener listener2) {
		return InterstitialAdUnitListenerAggregator.add(listener1, listener2);
	}

	@Override
	public void start() {
		adWrapper.load();
	}

	@Override
	public void handleReceivedAd(InterstitialAdRequestHandler handler) {
		// Only signals the handler; unlike the banner request, no view is passed on.
		handler.onReceivedAd();
	}

	@Override
	public void handleShowAd() {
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
