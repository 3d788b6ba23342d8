/*
 * Exposes a Fastlane banner bid load as a BannerAdRequest that the ad request cache can hold. The
 * loader wrapper performs the load and the listener adapter receives its callbacks. start
 * therefore hands the adapter to the loader, and listeners added through addListener end up on
 * that same adapter. create builds both parts from one RFMAdRequest.
 */
package com.zenrolio.foundation.advertising.admob.adapter.rubicon;

import android.app.Activity;

import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.provider.IBannerAdUnitListener;
import com.zenrolio.foundation.android.advertising.cache.BannerAdRequest;
import com.zenrolio.foundation.android.advertising.cache.AdReceiver;
import com.zenrolio.foundation.android.advertising.interstitial.BidCoordinator;
import com.syrodex.sdk.RFMAdRequest;

public class RubiconFastlaneCacheableBannerAdRequest implements BannerAdRequest
{
	private final FastlaneBannerAdLoaderWrapper adLoaderWrapper;
	private final RubiconFastlaneBannerAdListenerAdapter adListenerAdapter;

	public RubiconFastlaneCacheableBannerAdRequest(FastlaneBannerAdLoaderWrapper adLoaderWrapper,
			RubiconFastlaneBannerAdListenerAdapter adListenerAdapter)
	{
		this.adLoaderWrapper = adLoaderWrapper;
		this.adListenerAdapter = adListenerAdapter;
	}

	@Override
	public void handleReceivedAd(AdReceiver receiver)
	{
	}

	@Override
	public void start()
	{
		// Results of this load arrive at the listener adapter, which forwards them to whatever
		// listeners were added through addListener.
		adLoaderWrapper.loadAd(adListenerAdapter);
	}

	@Override
	public void destroy()
	{
	}

	@Override
	public void addListener(IBannerAdUnitListener listener)
	{
		adListenerAdapter.addListener(listener);
	}

	@Override
	public String getSearchModifier()
	{
		// The cache's search modifier comes from the loader wrapper, not from this object.
		return adLoaderWrapper.getSearchModifier();
	}

	/**
	 * The loader and the listener adapter share one RFMAdRequest, so the load and the bid handling
	 * refer to the same request; only the adapter gets bidLifespanSeconds.
	 */
	public static BannerAdRequest create(Activity activity, IAdExecutionContext adExecutionContext,
			BidCoordinator bidCoordinator, RFMAdRequest rfmAdRequest, double bidLifespanSeconds)
	{
		FastlaneBannerAdLoaderWrapper flAdLoaderWrapper = new FastlaneBannerAdLoaderWrapper(activity, rfmAdRequest);
		RubiconFastlaneBannerAdListenerAdapter flAdListenerAdapter = new RubiconFastlaneBannerAdListenerAdapter(
				adExecutionContext, bidCoordinator, rfmAdRequest, bidLifespanSeconds);

		return new RubiconFastlaneCacheableBannerAdRequest(flAdLoaderWrapper, flAdListenerAdapter);
	}
}
