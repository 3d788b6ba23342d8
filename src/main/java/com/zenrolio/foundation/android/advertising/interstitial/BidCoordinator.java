/*
 * Banner specialization of InterstitialAdUnitBase. It supplies a 20-second default bid lifetime,
 * banner listener merging, a banner-typed waiting request and a default request that only reports
 * failure, and it makes the base methods public. createRequest decides whether a banner request
 * can start at once or must wait until pending bid requests for its tags have resolved or timed
 * out.
 */
package com.zenrolio.foundation.android.advertising.interstitial;

import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.provider.BannerAdUnitListenerAggregator;
import com.zenrolio.foundation.advertising.provider.IBannerAdUnitListener;
import com.zenrolio.foundation.android.advertising.cache.AdReceiver;
import com.zenrolio.foundation.android.advertising.cache.BannerAdRequest;
import com.zenrolio.foundation.android.advertising.cache.IBannerAdRequestFactory;
import com.zenrolio.foundation.android.advertising.cache.NoBannerAdRequest;
import com.zenrolio.foundation.android.advertising.support.AdHelper;
import com.zenrolio.foundation.logging.LogFacade;
import com.zenrolio.foundation.logging.LoggerFactory;
import com.zenrolio.foundation.layout.Size;

import java.util.Collection;

public class BidCoordinator extends InterstitialAdUnitBase<BannerAdRequest, AdReceiver, IBannerAdUnitListener> {

    private static final LogFacade Log = LoggerFactory.createLogger2("BannerBidCoordinator");
    
    public BidCoordinator(IAdExecutionContext executionContext) {
        super(Log, executionContext);
    }
    
    /**
     * These overrides only raise the base methods to public and delegate unchanged.
     */
    @Override
    public BannerAdRequest requestAd(String requestTag, Size size, BannerAdRequest bidRequest, boolean waitForBid, double timeoutSeconds) {
        return super.requestAd(requestTag, size, bidRequest, waitForBid, timeoutSeconds);
    }

    @Override
    public void addBid(String requestTag, int width, int height, AdBid bid, AdActivator<BannerAdRequest> requestFactory, double lifetimeSeconds) {
        super.addBid(requestTag, width, height, bid, requestFactory, lifetimeSeconds);
    }

    @Override
    public void removeBidsFor(String requestTag) {
        super.removeBidsFor(requestTag);
    }

    @Override
    public Collection<AdBid> getBidsForSize(Size size) {
        return super.getBidsForSize(size);
    }
    
    /**
     * When no waiting bid request blocks the tag, or the call is off the main thread, the
     * factory's request is returned directly. Otherwise a DirectBannerBid waits to call the
     * factory until start finds the tags free. Example: tag "a,b" while "b" is still waiting gives
     * a DirectBannerBid.
     */
    public BannerAdRequest createRequest(String requestTag, IBannerAdRequestFactory requestFactory) {
        return isTagAvailable(requestTag)
                ? requestFactory.create()
                : new DirectBannerBid(requestTag, requestFactory);
    }
    
    @Override
    protected int getBidTimeout() {
        // Used by getTimeoutMillis when a lifetime converts to 0 ms; for example, addBid with
        // lifetimeSeconds 0 keeps the bid for 20000 ms.
        return 20 * 1000; //20 seconds
    }

    @Override
    protected IBannerAdUnitListener mergeListeners(IBannerAdUnitListener listener1, IBannerAdUnitListener listener2) {
        return mergeBannerListeners(listener1, listener2);
    }
    
    @Override
    protected BidWaitingRequest createBidWaitingRequest(String requestTag, BannerAdRequest bidRequest, int timeoutMillis) {
        // The base requestAd casts the result to BannerAdRequest, which BannerBidRequest
        // implements.
        return new BannerBidRequest(requestTag, bidRequest, timeoutMillis);
    }

    protected IBannerAdUnitListener mergeBannerListeners(IBannerAdUnitListener listener1, IBannerAdUnitListener listener2) {
        return BannerAdUnitListenerAggregator.add(listener1, listener2);
    }
    
    @Override
    protected BannerAdRequest createDefaultRequest() {
        return createDefaultBannerRequest();
    }

    /**
     * A new instance is created for each use, so listeners do not accumulate and each start
     * reports failure only to the listeners of that request.
     */
    protected BannerAdRequest createDefaultBannerRequest() {
        return new NoBannerAdRequest() {                
                private IBannerAdUnitListener bannerListener;

                @Override
                public void start() {
                    // Nothing is loaded; start only reports failure to the listeners merged in
                    // through addListener.
                    bannerListener.onAdFailure("HBT: No tags available");
                }
                
                @Override
                public void addListener(IBannerAdUnitListener listener) {
                    addBannerListener(listener);
                }
                
                public void addBannerListener(IBannerAdUnitListener listener) {
                    // Each added listener is folded into one stored value through
                    // BannerAdUnitListenerAggregator.
                    bannerListener = BannerAdUnitListenerAggregator.add(bannerListener, listener);
                }

                @Override
                public String getSearchModifier() {
                    return AdHelper.NONE;
                }
            };
    }

    private class BannerBidRequest extends BidWaitingRequest implements BannerAdRequest {

        public BannerBidRequest(String requestTag, BannerAdRequest bidRequest, int timeoutMillis) {
            super(requestTag, bidRequest, timeoutMillis);
        }

        @Override
        protected IBannerAdUnitListener createListener() {
            return createBannerListener();
        }
        
        /**
         * Runs from the BidWaitingRequest constructor before this subclass has finished
         * constructing, so it must not depend on subclass fields.
         */
        protected IBannerAdUnitListener createBannerListener() {
            return new EmptyBannerListener();
        }

        /**
         * Expand and collapse are ignored; receive and failure are handled by BidListener, which
         * resolves the waiting request.
         */
        private class EmptyBannerListener extends BidListener implements IBannerAdUnitListener {
            @Override
            public void onAdExpanded() { }
            @Override
            public void onAdCollapsed() { }
        }
    }
        
    /**
     * Adapts AdRequestWrapper to the banner type, with IBannerAdRequestFactory serving as its
     * IFactory of BannerAdRequest.
     */
    private class DirectBannerBid extends AdRequestWrapper implements BannerAdRequest {
        public DirectBannerBid(String requestTag, IBannerAdRequestFactory requestFactory) {
            super(requestTag, requestFactory);
        }
    }
}
