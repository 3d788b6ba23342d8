/*
 * Specializes the generic bid-based ad unit base for interstitials, which have no size, so every
 * request and bid is stored under Size.EMPTY. createAdUnit uses the request factory directly when
 * a tag exists for the placement, and otherwise uses a wrapper built from the placement id and the
 * factory. The base class waits on bids through BiddingAdUnit, whose listener ignores show,
 * dismiss and expiry events. When there is nothing to serve, createDefaultRequest supplies a
 * request that fails as soon as it is started.
 */
package com.zenrolio.foundation.android.advertising.interstitial;

import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.provider.IInterstitialAdUnitListener;
import com.zenrolio.foundation.advertising.provider.InterstitialAdUnitListenerAggregator;
import com.zenrolio.foundation.android.advertising.cache.IInterstitialAdRequestFactory;
import com.zenrolio.foundation.android.advertising.cache.InterstitialAdRequest;
import com.zenrolio.foundation.android.advertising.cache.InterstitialAdRequestHandler;
import com.zenrolio.foundation.android.advertising.cache.NoInterstitialAdRequest;
import com.zenrolio.foundation.android.advertising.support.AdHelper;
import com.zenrolio.foundation.layout.Size;
import com.zenrolio.foundation.logging.LogFacade;
import com.zenrolio.foundation.logging.LoggerFactory;

import java.util.Collection;

public class InterstitialBidCoordinator extends InterstitialAdUnitBase<InterstitialAdRequest, InterstitialAdRequestHandler, IInterstitialAdUnitListener> {

    private static final LogFacade LOG = LoggerFactory.createLogger("InterstitialBidCoordinator");

    public InterstitialBidCoordinator(IAdExecutionContext executionContext) {
        super(LOG, executionContext);
    }

    public InterstitialAdRequest createAdUnit(String placementId, IInterstitialAdRequestFactory requestFactory) {
        InterstitialAdRequest adUnit;
        // Without a tag for the placement, the unit is a DelegatingAdUnit, which forwards show
        // calls only once it holds a request.
        if (isTagAvailable(placementId)) {
            adUnit = requestFactory.create();
        } else {
            adUnit = new DelegatingAdUnit(placementId, requestFactory);
        }
        return adUnit;
    }

    @Override
    protected InterstitialAdRequest createDefaultRequest() {
        // Each call builds its own unit, so listeners from earlier requests are not kept.
        return new NoInterstitialAdRequest() {
                private IInterstitialAdUnitListener listener;

                @Override
                public void start() {
                    // Reports failure to every listener merged in through addListener.
                    listener.onAdFailure("HBT: No tags available");
                }

                @Override
                public void addListener(IInterstitialAdUnitListener listener) {
                    addInterstitialListener(listener);
                }

                public void addInterstitialListener(IInterstitialAdUnitListener listener) {
                    // Listeners accumulate through the aggregator rather than replacing one
                    // another. Each request has its own unit, so only its own listeners are
                    // attached.
                    this.listener = mergeListeners(this.listener, listener);
                }

                @Override
                public String getSearchModifier() {
                    // AdHelper.NONE marks this request as carrying no search modifier.
                    return AdHelper.NONE;
                }
            };
    }

    @Override
    protected int getBidTimeout() {
        // 120000 milliseconds, so the base class waits up to two minutes for bids.
        return 120000;
    }

    public InterstitialAdRequest requestAd(String searchModifier, InterstitialAdRequest adUnit, boolean isFallbackMode, double cpm) {
        // Interstitials pass Size.EMPTY, the same key getAds reads bids from.
        return super.requestAd(searchModifier, Size.EMPTY, adUnit, isFallbackMode, cpm);
    }

    public void loadAd(String placementId, AdBid requestOptions, AdActivator<InterstitialAdRequest> callback, double mrec) {
        // Both numeric arguments before the options are zero, since interstitials carry no
        // dimensions.
        addBid(placementId, 0, 0, requestOptions, callback, mrec);
    }

    public Collection<AdBid> getAds() {
        return getBidsForSize(Size.EMPTY);
    }

    @Override
    protected IInterstitialAdUnitListener mergeListeners(IInterstitialAdUnitListener listener1, IInterstitialAdUnitListener listener2) {
        // The aggregator combines the two listeners so both keep receiving callbacks instead of
        // one replacing the other.
        return InterstitialAdUnitListenerAggregator.add(listener1, listener2);
    }

    @Override
    protected BidWaitingRequest createBidWaitingRequest(String searchModifier, InterstitialAdRequest adUnit, int timeoutMillis) {
        // The placement argument of BiddingAdUnit receives the search modifier.
        return new BiddingAdUnit(searchModifier, adUnit, timeoutMillis);
    }

    private class BiddingAdUnit extends BidWaitingRequest implements InterstitialAdRequest
    {
        public BiddingAdUnit(String placementId, InterstitialAdRequest adUnit, int timeoutMillis) {
            super(placementId, adUnit, timeoutMillis);
        }

        @Override
        protected IInterstitialAdUnitListener createListener() {
            // Bid waiting needs a listener, but interstitial show, dismiss and expiry events have
            // nothing to do during bidding.
            return createNoOpListener();
        }

        protected IInterstitialAdUnitListener createNoOpListener() {
            return new EmptyAdListener();
        }

        @Override
        public void handleShowAd() { }

        private class EmptyAdListener extends BidListener implements IInterstitialAdUnitListener {
            @Override
            public void onAdShown() { }

            @Override
            public void onAdDismissed() { }

            @Override
            public void onAdExpired() { }
        }
    }

    private class DelegatingAdUnit extends AdRequestWrapper implements InterstitialAdRequest {
        public DelegatingAdUnit(String placementId, IInterstitialAdRequestFactory requestFactory) {
            super(placementId, requestFactory);
        }

        @Override
        public void handleShowAd() {
            // Forwards the show only after the wrapper holds a request; before that, the call is
            // ignored.
            if (getRequest() != null) {
                getRequest().handleShowAd();
            }
        }
    }
}
