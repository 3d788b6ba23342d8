/*
 * Turns Fastlane load results into header bids instead of displayed ads. On success, one key/value
 * pair from the ad server map becomes the keyword of a bid added to the shared coordinator. The
 * bid comes with an activator that can later create a cacheable request for the same ad request.
 * Both outcomes are then reported to the base class as failures with the prefix "HBT: ".
 */
package com.zenrolio.foundation.advertising.admob.adapter.rubicon;

import android.app.Activity;
import android.util.Pair;

import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.mopub.MoPubBannerBidConfigurationHelper;
import com.zenrolio.foundation.advertising.provider.BannerAdUnitListenerAdapterBase;
import com.zenrolio.foundation.advertising.rubicon.RubiconCacheableBannerAdRequest;
import com.zenrolio.foundation.android.advertising.cache.BannerAdRequest;
import com.zenrolio.foundation.android.advertising.interstitial.AdActivator;
import com.zenrolio.foundation.android.advertising.interstitial.BidCoordinator;
import com.zenrolio.foundation.logging.LogFacade;
import com.zenrolio.foundation.logging.LoggerFactory;
import com.zenrolio.foundation.layout.Size;
import com.syrodex.sdk.RFMAdRequest;
import com.syrodex.sdk.RFMFastLane;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

class RubiconFastlaneBannerAdListenerAdapter extends BannerAdUnitListenerAdapterBase implements RFMFastLane.RFMFastLaneAdListener {

	private static final LogFacade log = LoggerFactory.createLogger("RubiconFastlaneBannerAdListenerAdapter");


	/**
	 * Passed unchanged as the last argument of each addBid call.
	 */
	private final double bidLifespanSeconds;
    private final RFMAdRequest rfmAdRequest;
    private final IAdExecutionContext adExecutionContext;
    private final BidCoordinator bidCoordinator;

	public RubiconFastlaneBannerAdListenerAdapter(IAdExecutionContext adExecutionContext, BidCoordinator bidCoordinator,
            RFMAdRequest rfmAdRequest, double bidLifespanSeconds){
		super();
        this.rfmAdRequest = rfmAdRequest;
		this.bidLifespanSeconds = bidLifespanSeconds;
        this.adExecutionContext = adExecutionContext;
        this.bidCoordinator = bidCoordinator;
	}

	@Override
	public void onAdReceived(Map<String, String> adServer) {
        // A null or empty map means there is no bid data, so the else branch reports a failure and
        // no bid is added.
        if (adServer != null && adServer.size() > 0) {
            // take first entry
            Map.Entry<String, String> entry = adServer.entrySet().iterator().next();
            // Only the first entry is used, and for a map with no defined order it is unspecified
            // which entry that is; for example {"k":"v"} yields the single keyword pair ("k","v").
            final Collection<Pair<String, String>> bidKeywordPairs = Collections.singleton(Pair.create(entry.getKey(), entry.getValue()));

            // add proposed bid to coordinator
            bidCoordinator.addBid("rubicon", Size.round(rfmAdRequest.getRFMAdWidth()), Size.round(rfmAdRequest.getRFMAdHeight()),
                    new MoPubBannerBidConfigurationHelper() {
                        @Override
                        protected Collection<Pair<String, String>> getKeywords() {
                            // The keyword collection is built once and the same one is returned on
                            // every call.
                            return bidKeywordPairs;
                        }
                    },
					new AdActivator<BannerAdRequest>() {
                        @Override
                        public BannerAdRequest activate(Activity activity, String mediator) {
                            // Runs only when the bid is activated. The mediator argument is not
                            // used, and a cacheable request is built from the original request
                            // with the final argument set to true.
                            return RubiconCacheableBannerAdRequest.create(activity, adExecutionContext, bidCoordinator, rfmAdRequest, true);
                        }
                    }, bidLifespanSeconds);

            // bid received, so no ad is shown here
            onAdFailure("HBT: No ad expected (bid received).");
        }
        else{
            onAdFailure("HBT: Did not get expected bid data in successful ad response call!");
        }
	}

	@Override
	public void onAdFailed(String error) {
		// SDK failures are forwarded with the same prefix used in the bid case.
		onAdFailure("HBT: " + error);
	}

}
