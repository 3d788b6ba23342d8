/*
 * Loads a banner through the Fastlane API so that its result becomes a bid rather than a shown ad.
 * The factory method builds a placeholder view, a loader wrapper around the request and a
 * listener. The base class then drives loading and teardown through the overridden hooks, which
 * delegate to the wrapper.
 */
package com.zenrolio.foundation.advertising.admob.adapter.rubicon;

import android.app.Activity;
import android.view.View;

import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.RubiconFastlaneAdUnitConfiguration;
import com.zenrolio.foundation.android.advertising.interstitial.BidCoordinator;
import com.zenrolio.foundation.android.advertising.support.BannerAdUnit;
import com.zenrolio.foundation.logging.LogFacade;
import com.zenrolio.foundation.logging.LoggerFactory;
import com.syrodex.sdk.RFMAdRequest;

/**
 * Ad unit implementation which uses the Fastlane API to load ads.
 */
public class RubiconFastlaneAdUnit extends BannerAdUnit {

	/**
	 * Owns the Fastlane request; loading, teardown and the search modifier all go through it.
	 */
	private final FastlaneBannerAdLoaderWrapper adLoaderWrapper;
	private final RubiconFastlaneBannerAdListenerAdapter listener;
	private static final LogFacade log = LoggerFactory.createLogger("RubiconFastlaneAdUnit");

	private RubiconFastlaneAdUnit(View adView, FastlaneBannerAdLoaderWrapper adLoaderWrapper,
								  RubiconFastlaneBannerAdListenerAdapter listener) {
		super(adView, listener, log);
		
		this.adLoaderWrapper = adLoaderWrapper;
		this.listener = listener;
	}
    
	public static RubiconFastlaneAdUnit create(Activity activity, IAdExecutionContext adExecutionContext, BidCoordinator bidCoordinator,
											   RFMAdRequest request) {
		// A plain empty view handed to the base class; the wrapper, not this view, loads the ad.
		View view = new View(activity);
		FastlaneBannerAdLoaderWrapper adLoaderWrapper = new FastlaneBannerAdLoaderWrapper(activity, request);
        // A bid lifespan of 0 seconds is fixed here and forwarded with every bid this listener
        // adds. The same listener goes to the base class and to each load, so load results reach
        // both the bid coordinator and the base class.
        RubiconFastlaneBannerAdListenerAdapter listener = new RubiconFastlaneBannerAdListenerAdapter(adExecutionContext, bidCoordinator, request, 0d);
		
		return new RubiconFastlaneAdUnit(view, adLoaderWrapper, listener);
	}

    @Override
	protected void internalRequestAd() {
		this.adLoaderWrapper.loadAd(listener);
	}
	
	@Override
	protected Class<? extends AdUnitConfiguration> getConfigurationClassType() {
		return RubiconFastlaneAdUnitConfiguration.class;
	}

	@Override
	protected void destroyAdView() {
		// Tears down the wrapper rather than the placeholder view.
		this.adLoaderWrapper.destroy();
	}

	@Override
	public String getSearchModifier() {
		return this.adLoaderWrapper.getSearchModifier();
	}
}
