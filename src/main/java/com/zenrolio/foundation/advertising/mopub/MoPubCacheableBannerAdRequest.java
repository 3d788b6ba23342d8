package com.zenrolio.foundation.advertising.mopub;

import android.app.Activity;

import com.zenrolio.foundation.advertising.provider.IBannerAdUnitListener;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.android.advertising.mediation.caching.ICacheableBannerAdRequest;
import com.zenrolio.foundation.android.advertising.mediation.caching.BannerAdLifecycleController;
import com.zenrolio.foundation.android.advertising.mediation.IMediatedAdHelperFactory;
import com.zenrolio.foundation.android.advertising.bidding.coordination.BannerAdRegistry;
import com.zenrolio.foundation.android.advertising.bidding.coordination.BannerBidCoordinator;
import com.zenrolio.foundation.analytics.UsageLogger;

/**
 * Adapts a MoPub banner wrapper to the cacheable request interface. Loading starts only when
 * start() is called.
 */
public class MoPubCacheableBannerAdRequest implements ICacheableBannerAdRequest {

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
	public void handleReceivedAd(BannerAdLifecycleController adLifecycleController) {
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
	
	/**
	 * Registers the banner before wiring the listener and helper factory. The listener adapter is
	 * created once and shared by the banner and the request, so listeners added to the request
	 * receive the banner's events.
	 */
	public static ICacheableBannerAdRequest create(Activity activity, BannerBidCoordinator bidCoordinator, String adUnitId,
			IUserTargetingInformation userTargetingInformation, UsageLogger logger, IMediatedAdHelperFactory mediatedAdHelperFactory) {

		MoPubAdWrapper banner = new MoPubAdWrapper(activity, bidCoordinator, adUnitId, userTargetingInformation, logger);
		BannerAdRegistry.register(banner, logger);

		MoPubAdListenerAdapter adListenerAdapter = new MoPubAdListenerAdapter(banner);
		banner.setBannerAdListener(adListenerAdapter);

		banner.setMediatedAdHelperFactory(mediatedAdHelperFactory);

		MoPubCacheableBannerAdRequest request = new MoPubCacheableBannerAdRequest(banner, adListenerAdapter);
		return request;
	}
}
