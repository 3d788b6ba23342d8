/*
 * Receives Fastlane bid callbacks for interstitials and turns a received bid into a
 * keyword-targeted load through the interstitial bid coordinator. The adapter never delivers an ad
 * through its own listeners. After handing a bid on, it reports failure to them. It also reports
 * failure when the bid map is null or empty and when the SDK signals an error. Each message it
 * passes to onAdFailure starts with "HBT: ".
 */
package com.zenrolio.foundation.advertising.admob.adapter.rubicon;

import android.app.Activity;
import android.util.Pair;

import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.mopub.MoPubInterstitialBidConfigurationHelper;
import com.zenrolio.foundation.advertising.provider.InterstitialAdUnitListenerAdapterBase;
import com.zenrolio.foundation.advertising.rubicon.RubiconCacheableInterstitialAdRequest;
import com.zenrolio.foundation.android.advertising.interstitial.AdActivator;
import com.zenrolio.foundation.android.advertising.interstitial.InterstitialBidCoordinator;
import com.zenrolio.foundation.logging.LogFacade;
import com.zenrolio.foundation.logging.LoggerFactory;
import com.syrodex.sdk.RFMAdRequest;
import com.syrodex.sdk.RFMFastLane;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

class RubiconFastlaneInterstitialAdListenerAdapter extends InterstitialAdUnitListenerAdapterBase implements RFMFastLane.RFMFastLaneAdListener
{
	private final static LogFacade log = LoggerFactory.createLogger(RubiconFastlaneInterstitialAdListenerAdapter.class
			.getSimpleName());

	private final IAdExecutionContext adExecutionContext;
	private final RFMAdRequest rfmAdRequest;
	private final double bidLifespanSeconds;
	private final InterstitialBidCoordinator bidCoordinator;

	public RubiconFastlaneInterstitialAdListenerAdapter(IAdExecutionContext adExecutionContext,
			InterstitialBidCoordinator bidCoordinator, RFMAdRequest rfmAdRequest, double bidLifespanSeconds)
	{
		this.rfmAdRequest = rfmAdRequest;
		this.bidLifespanSeconds = bidLifespanSeconds;
		this.adExecutionContext = adExecutionContext;
		this.bidCoordinator = bidCoordinator;
	}

	@Override
	public void onAdReceived(Map<String, String> bidMap)
	{
		// A null or empty map counts as a malformed success and is reported as a failure in the
		// else branch.
		if (bidMap != null && bidMap.size() > 0)
		{
			// Only the first entry in the map's iteration order is used; for example, if k1
			// iterates first in {k1=v1, k2=v2}, the single keyword pair is (k1, v1).
			Map.Entry<String, String> entry = bidMap.entrySet().iterator().next();
			final Collection<Pair<String, String>> bidKeywordPairs = Collections.singleton(Pair.create(entry.getKey(),
					entry.getValue()));

			// The coordinator receives a keyword configuration carrying that one pair, an
			// activator that builds the actual interstitial request when the bid is used, and the
			// bid's lifespan.
			bidCoordinator.loadAd("rubicon",
					new MoPubInterstitialBidConfigurationHelper()
					{
						@Override
						protected Collection<Pair<String, String>> getKeywords()
						{
							return bidKeywordPairs;
						}
					},
					new AdActivator<com.zenrolio.foundation.android.advertising.cache.InterstitialAdRequest>()
					{
						@Override
						public com.zenrolio.foundation.android.advertising.cache.InterstitialAdRequest activate(
								Activity activity, String searchModifier)
						{
							// The activator ignores searchModifier and reuses the context,
							// coordinator and RFMAdRequest captured by this adapter's constructor.
							return RubiconCacheableInterstitialAdRequest.create(activity, adExecutionContext, bidCoordinator,
									rfmAdRequest, true);
						}
					},
					bidLifespanSeconds);

			// The failure is deliberate: the ad for this bid is served through the request the
			// coordinator activates, not through this adapter's listeners.
			onAdFailure("HBT: No ad expected (bid received).");
		}
		else
		{
			onAdFailure("HBT: Did not get expected bid data in successful ad response call!");
		}
	}

	@Override
	public void onAdFailed(String error)
	{
		onAdFailure("HBT: " + error);
	}
}
