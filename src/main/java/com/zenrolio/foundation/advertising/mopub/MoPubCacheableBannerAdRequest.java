/*
 * Packages a MoPub banner wrapper and the adapter that relays its events into a cacheable banner
 * request. create builds the wrapper for the given unit, size and targeting, attaches the gravity
 * fixer, wires the listener adapter as the banner listener and stores the mediated ad factory.
 * After that the request only delegates: start loads, addListener registers on the adapter and
 * destroy tears down the wrapper.
 */
package com.zenrolio.foundation.advertising.mopub;

import android.app.Activity;

import com.zenrolio.foundation.advertising.provider.IBannerAdUnitListener;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.android.advertising.cache.BannerAdRequest;
import com.zenrolio.foundation.android.advertising.cache.AdReceiver;
import com.zenrolio.foundation.android.advertising.mediator.AdProviderFactory;
import com.zenrolio.foundation.android.advertising.interstitial.AdUnitProviderRegistry;
import com.zenrolio.foundation.android.advertising.interstitial.BidCoordinator;
import com.zenrolio.foundation.layout.Size;

public class MoPubCacheableBannerAdRequest implements BannerAdRequest {

	private final MoPubAdWrapper adWrapper;
	private final MoPubAdListenerAdapter adListenerAdapter;

	public MoPubCacheableBannerAdRequest(MoPubAdWrapper adWrapper, MoPubAdListenerAdapter adListenerAdapter) {
		this.adWrapper = adWrapper;
		this.adListenerAdapter = adListenerAdapter;
	}

	@Override
	public void destroy() {
		adWrapper.destroy();
	}

	@Override
	public void handleReceivedAd(AdReceiver adLifecycleController) {
		// Hands the wrapper itself to the receiver as the received ad; destroy later acts on that
		// same object.
		adLifecycleController.onReceivedAd(adWrapper);
	}

	@Override
	public void start() {
		adWrapper.loadAd();
	}

	@Override
	public void addListener(IBannerAdUnitListener listener) {
		adListenerAdapter.addListener(listener);
	}

	@Override
	public String getSearchModifier() {
		return adWrapper.getSearchModifier();
	}
	
	public static BannerAdRequest create(Activity activity, BidCoordinator bidCoordinator, String adUnitId,
			IUserTargetingInformation userTargetingInformation, Size adSizeDp, AdProviderFactory mediatedAdHelperFactory) {

		MoPubAdWrapper banner = new MoPubAdWrapper(activity, bidCoordinator, adUnitId, userTargetingInformation, adSizeDp);
		AdUnitProviderRegistry.attachGravityFixer(banner);

		MoPubAdListenerAdapter adListenerAdapter = new MoPubAdListenerAdapter(banner);
		banner.setBannerAdListener(adListenerAdapter);

		// Stored before the request is returned, so the factory is in place before start triggers
		// a load.
		banner.setMediatedAdHelperFactory(mediatedAdHelperFactory);

		MoPubCacheableBannerAdRequest request = new MoPubCacheableBannerAdRequest(banner, adListenerAdapter);
		return request;
	}
}
