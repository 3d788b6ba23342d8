/*
 * Packages a MoPub interstitial wrapper and its listener adapter into a cacheable interstitial
 * request. create builds the wrapper with the bid coordinator and targeting, connects the adapter
 * as the wrapper's external listener and stores the mediated ad factory. After that each method
 * delegates: start loads with the current bids, handleShowAd shows the loaded interstitial,
 * addListener registers on the adapter and destroy tears the wrapper down.
 */
package com.zenrolio.foundation.advertising.mopub;

import android.app.Activity;

import com.zenrolio.foundation.advertising.provider.IInterstitialAdUnitListener;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.android.advertising.cache.InterstitialAdRequest;
import com.zenrolio.foundation.android.advertising.cache.InterstitialAdRequestHandler;
import com.zenrolio.foundation.android.advertising.mediator.AdProviderFactory;
import com.zenrolio.foundation.android.advertising.interstitial.InterstitialBidCoordinator;

public class MoPubCacheableInterstitialAdRequest implements InterstitialAdRequest {

	private final MoPubInterstitialAdWrapper adWrapper;
	private final MoPubInterstitialAdListenerAdapter adListenerAdapter;

	public MoPubCacheableInterstitialAdRequest(MoPubInterstitialAdWrapper adWrapper, MoPubInterstitialAdListenerAdapter adListenerAdapter) {
		this.adWrapper = adWrapper;
		this.adListenerAdapter = adListenerAdapter;
	}

	@Override
	public void destroy() {
		adWrapper.destroy();
	}

	@Override
	public void handleReceivedAd(InterstitialAdRequestHandler adLifecycleController) {
		// Unlike the banner request, no ad object is passed on; the interstitial stays inside this
		// request and is shown later through handleShowAd.
		adLifecycleController.onReceivedAd();
	}

	@Override
	public void handleShowAd() {
		adWrapper.show();
	}

	@Override
	public void start() {
		adWrapper.load();
	}

	@Override
	public void addListener(IInterstitialAdUnitListener listener) {
		adListenerAdapter.addListener(listener);
	}

	@Override
	public String getSearchModifier() {
		return adWrapper.getSearchModifier();
	}
	
	public static InterstitialAdRequest create(Activity activity, InterstitialBidCoordinator bidCoordinator, String adUnitId,
			IUserTargetingInformation userTargetingInformation, AdProviderFactory mediatedAdHelperFactory) {

		MoPubInterstitialAdWrapper interstitial = new MoPubInterstitialAdWrapper(activity, bidCoordinator, adUnitId, userTargetingInformation);

		MoPubInterstitialAdListenerAdapter adListenerAdapter = new MoPubInterstitialAdListenerAdapter(interstitial);
		interstitial.setListener(adListenerAdapter);

		// Put into local extras under a fixed key before any load starts.
		interstitial.setMediatedAdHelperFactory(mediatedAdHelperFactory);

		MoPubCacheableInterstitialAdRequest request = new MoPubCacheableInterstitialAdRequest(interstitial, adListenerAdapter);
		return request;
	}
}
