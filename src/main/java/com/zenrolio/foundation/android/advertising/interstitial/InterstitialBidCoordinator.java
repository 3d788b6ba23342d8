package com.zenrolio.foundation.android.advertising.interstitial;

import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.provider.IInterstitialAdUnitListener;
import com.zenrolio.foundation.advertising.provider.InterstitialAdUnitListenerAggregator;
import com.zenrolio.foundation.advertising.provider.internal.IAdUnitListener;
import com.zenrolio.foundation.android.advertising.cache.requests.AdRequestFactory;
import com.zenrolio.foundation.android.advertising.cache.InterstitialAdRequest;
import com.zenrolio.foundation.android.advertising.cache.InterstitialAdRequestHandler;
import com.zenrolio.foundation.android.advertising.cache.NoInterstitialAdRequest;
import com.zenrolio.foundation.android.advertising.support.AdHelper;
import com.zenrolio.foundation.layout.Size;
import com.zenrolio.foundation.logging.LogFacade;
import com.zenrolio.foundation.logging.LoggerFactory;

import java.util.Collection;

/**
 * Interstitial flavour of the bid coordinator: interstitials have no size, so Size.EMPTY and zero
 * width and height are passed wherever the base class expects dimensions.
 */
public class InterstitialBidCoordinator extends BidCoordinator<InterstitialAdRequest, InterstitialAdRequestHandler, IInterstitialAdUnitListener> {

    private static final LogFacade LOG = LoggerFactory.createLogger("InterstitialBidCoordinator");
    private static NoInterstitialAdRequest sharedUnit;

    public InterstitialBidCoordinator(IAdExecutionContext executionContext) {
        super(LOG, executionContext);
    }

    public InterstitialAdRequest createAdUnit(String placementId, AdRequestFactory requestFactory) {
        InterstitialAdRequest adUnit;
        // Direct placements get the factory's request as is; every other placement is wrapped so
        // the real request can be swapped in behind a stable unit.
        if (isDirectRequest(placementId)) {
            adUnit = requestFactory.create();
        } else {
            adUnit = new DelegatingAdUnit(placementId, requestFactory);
        }
        return adUnit;
    }

    @Override
    protected InterstitialAdRequest createHeaderBiddingUnit() {
        // One unit is shared by every coordinator instance because the field is static. The null
        // check is not synchronized, so two threads racing here could each build a unit.
        if (sharedUnit == null) {
            sharedUnit = new NoInterstitialAdRequest() {
                private IInterstitialAdUnitListener listener;

                @Override
                public void start() {
                    // Fails immediately on start. If start runs before any listener has been
                    // added, listener is still null and this call throws.
                    listener.onAdFailure("HBT: No tags available");
                }

                @Override
                public void addListener(IAdUnitListener listener) {
                    // The cast assumes only interstitial listeners reach this unit; any other
                    // IAdUnitListener throws ClassCastException.
                    addInterstitialListener((IInterstitialAdUnitListener) listener);
                }

                public void addInterstitialListener(IInterstitialAdUnitListener listener) {
                    // Listeners accumulate through the aggregator rather than replacing one
                    // another. Because the unit is shared, listeners from earlier requests stay
                    // attached.
                    this.listener = combineInterstitialListeners(this.listener, listener);
                }

                @Override
                public String getSearchModifier() {
                    return AdHelper.NONE;
                }
            };
        }
        return sharedUnit;
    }

    @Override
    protected int getTimeoutMillis() {
        // Two minutes, in milliseconds.
        return 120000;
    }

    public InterstitialAdRequest requestAd(String searchModifier, InterstitialAdRequest adUnit, boolean isFallbackMode, double cpm) {
        return (InterstitialAdRequest) super.requestAd(searchModifier, Size.EMPTY, adUnit, isFallbackMode, cpm);
    }

    public void loadAd(String placementId, AdRequestOptions requestOptions, AdLoadCallback<InterstitialAdRequest> callback, double mrec) {
        super.loadAd(placementId, 0, 0, requestOptions, callback, mrec);
    }

    public Collection<AdRequestOptions> getAds() {
        return super.getAds(Size.EMPTY);
    }

    protected IInterstitialAdUnitListener combineInterstitialListeners(IInterstitialAdUnitListener listener1, IInterstitialAdUnitListener listener2) {
        return InterstitialAdUnitListenerAggregator.add(listener1, listener2);
    }

    protected BaseAdUnit createTrackedAdUnit(String searchModifier, InterstitialAdRequest adUnit, int id) {
        return new BiddingAdUnit(searchModifier, adUnit, id);
    }

    private class BiddingAdUnit extends BaseAdUnit implements InterstitialAdRequest
    {
        public BiddingAdUnit(String placementId, InterstitialAdRequest adUnit, int id) {
            super(placementId, adUnit, id);
        }

        @Override
        protected IAdUnitListener createListener() {
            // Tracked bidding units report to a listener that ignores every callback.
            return createNoOpListener();
        }

        protected IInterstitialAdUnitListener createNoOpListener() {
            return new EmptyAdListener();
        }

        @Override
        public void handleShowAd() { }

        private class EmptyAdListener extends BaseNoOpListener implements IInterstitialAdUnitListener {
            @Override
            public void onAdShown() { }

            @Override
            public void onAdDismissed() { }

            @Override
            public void onAdExpired() { }
        }
    }

    private class DelegatingAdUnit extends ProxyAdUnit implements InterstitialAdRequest {
        public DelegatingAdUnit(String placementId, AdRequestFactory requestFactory) {
            super(placementId, requestFactory);
        }

        @Override
        public void handleShowAd() {
            // The delegate may not exist yet, so a show request made before it is created is
            // dropped silently.
            if (getDelegate() != null) {
                getDelegate().handleShowAd();
            }
        }
    }
}
