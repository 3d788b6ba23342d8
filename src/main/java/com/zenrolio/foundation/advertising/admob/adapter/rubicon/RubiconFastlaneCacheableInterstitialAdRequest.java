/*
 * Exposes a Fastlane interstitial bid load as an InterstitialAdRequest that the ad request cache
 * can hold. It is built the same way as the banner variant: a loader wrapper does the load, and a
 * listener adapter receives the results and fans them out to registered listeners. create builds
 * both from one RFMAdRequest, and the interstitial bid coordinator goes to the adapter.
 */
package com.zenrolio.foundation.advertising.admob.adapter.rubicon;

import android.app.Activity;

import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.provider.IInterstitialAdUnitListener;
import com.zenrolio.foundation.android.advertising.cache.InterstitialAdRequest;
import com.zenrolio.foundation.android.advertising.cache.InterstitialAdRequestHandler;
import com.zenrolio.foundation.android.advertising.interstitial.InterstitialBidCoordinator;
import com.syrodex.sdk.RFMAdRequest;

public class RubiconFastlaneCacheableInterstitialAdRequest implements InterstitialAdRequest
{
	private final FastlaneInterstitialAdLoaderWrapper adLoaderWrapper;
	private final RubiconFastlaneInterstitialAdListenerAdapter adListenerAdapter;

	public RubiconFastlaneCacheableInterstitialAdRequest(FastlaneInterstitialAdLoaderWrapper adLoaderWrapper,
			RubiconFastlaneInterstitialAdListenerAdapter adListenerAdapter)
	{
		this.adLoaderWrapper = adLoaderWrapper;
		this.adListenerAdapter = adListenerAdapter;
	}

	@Override
	public void handleReceivedAd(InterstitialAdRequestHandler handler)
	{
	}

	@Override
	public void start()
	{
		// The adapter is the load's callback target, so bid results go to it rather than to this
		// object.
		adLoaderWrapper.loadAd(adListenerAdapter);
	}

	@Override
	public void destroy()
	{
	}

	@Override
	public void handleShowAd()
	{
	}

	@Override
	public void addListener(IInterstitialAdUnitListener listener)
	{
		// Listeners are held by the adapter, which also reports the bid outcome to them.
		adListenerAdapter.addListener(listener);
	}

	@Override
	public String getSearchModifier()
	{
		// The search modifier is taken from the loader wrapper.
		return adLoaderWrapper.getSearchModifier();
	}

	/**
	 * The adapter gets the interstitial coordinator and bidLifespanSeconds so that a received bid
	 * can be queued for a later keyword-targeted load.
	 */
	public static InterstitialAdRequest create(Activity activity, IAdExecutionContext adExecutionContext,
			InterstitialBidCoordinator bidCoordinator, RFMAdRequest rfmAdRequest, double bidLifespanSeconds)
	{
		FastlaneInterstitialAdLoaderWrapper flAdLoaderWrapper = new FastlaneInterstitialAdLoaderWrapper(activity, rfmAdRequest);
		RubiconFastlaneInterstitialAdListenerAdapter flAdListenerAdapter = new RubiconFastlaneInterstitialAdListenerAdapter(
				adExecutionContext, bidCoordinator, rfmAdRequest, bidLifespanSeconds);

		return new RubiconFastlaneCacheableInterstitialAdRequest(flAdLoaderWrapper, flAdListenerAdapter);
	}
}
