/*
 * Keeps a per-instance cache of ad bids, each with a tag, size and lifetime, plus a map of bid
 * requests still waiting for a result, and turns both into ad requests. Bids enter through addBid,
 * and activateBid walks the configured tags in order to activate the newest bid claiming one.
 * requestAd wraps a bid request in a BidWaitingRequest registered under its tag. Until that
 * request resolves or times out, isTagAvailable reports the tag blocked and AdRequestWrapper keeps
 * retrying. Most cache operations check AdHelper.isOnMainThread and do nothing, or return a
 * neutral value, on other threads.
 */
package com.zenrolio.foundation.android.advertising.interstitial;

import android.app.Activity;

import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.provider.internal.IAdUnitListener;
import com.zenrolio.foundation.android.advertising.cache.IFactory;
import com.zenrolio.foundation.android.advertising.cache.base.IAdRequestListener;
import com.zenrolio.foundation.android.advertising.cache.base.ICacheableAdRequest;
import com.zenrolio.foundation.android.advertising.support.AdHelper;
import events.Action;
import com.zenrolio.foundation.logging.LogFacade;
import com.zenrolio.foundation.layout.Size;
import com.zenrolio.foundation.time.Clock;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

abstract class InterstitialAdUnitBase<TCacheableAdRequest extends ICacheableAdRequest<TAdRequestListener, TAdUnitListener>, TAdRequestListener extends IAdRequestListener, TAdUnitListener extends IAdUnitListener> {

    private final LogFacade Log;
    private final IAdExecutionContext executionContext;
    /**
     * Candidate tags in priority order for activateBid; setTag clears this list, so setTag must
     * come before addTag.
     */
    private final ArrayList<String> tags;
    /**
     * Holds at most one waiting request per tag; resolved or replaced entries leave through
     * discardWaitingRequest.
     */
    private final HashMap<String, InterstitialAdUnitBase<TCacheableAdRequest, TAdRequestListener, TAdUnitListener>.BidWaitingRequest> waitingRequests;
    /**
     * Only stored and returned; bid lookups use tags, not this field.
     */
    private String tag;

    /**
     * Kept in insertion order; lookups scan from the end so the newest bid wins.
     */
    private final ArrayList<InterstitialAdUnitBase<TCacheableAdRequest, TAdRequestListener, TAdUnitListener>.CachedBid> bids;
    
    public InterstitialAdUnitBase(LogFacade log, IAdExecutionContext executionContext) {
        Log = log;
        this.executionContext = executionContext;

        tags = new ArrayList<String>();
        waitingRequests = new HashMap<String, BidWaitingRequest>();
        bids = new ArrayList<CachedBid>();
    }

    public void setTag(String tag) {
        this.tag = tag;
        tags.clear();
    }

    public void addTag(String tag) {
        tags.add(tag);
    }
    
    public String getTag() {
        return tag;
    }
    
    public TCacheableAdRequest activateBid(Activity activity) {
        // Drops bids already started or reported used, so a bid started by an earlier call is not
        // activated again.
        for (Iterator<CachedBid> i = bids.iterator(); i.hasNext();) {
            if (i.next().isUsable()) {
                i.remove();
            }
        }

        // Tags are tried in list order. findBid matches through the bid's own containsTag rather
        // than the tag the bid was cached under, and off the main thread it returns null, which
        // falls through to the default request.
        for (String requestTag : tags) {
            CachedBid bid = findBid(requestTag);
            
            if (bid != null) {
                // Marking the bid first means the next activateBid call removes it.
                bid.markStarted();
                return bid.getRequestListener().activate(activity, requestTag);
            }
        }
        
        return createDefaultRequest();
    }

    /**
     * Subclass hooks: listener merging, the waiting-request type, the default bid lifetime in
     * milliseconds, and the request returned when no bid applies.
     */
    protected abstract TAdUnitListener mergeListeners(TAdUnitListener listener1, TAdUnitListener listener2);
    protected abstract InterstitialAdUnitBase<TCacheableAdRequest, TAdRequestListener, TAdUnitListener>.BidWaitingRequest createBidWaitingRequest(String requestTag, TCacheableAdRequest bidRequest, int timeoutMillis);
    protected abstract int getBidTimeout();
    protected abstract TCacheableAdRequest createDefaultRequest();

    protected void addBid(String requestTag, int width, int height, AdBid bid, AdActivator<TCacheableAdRequest> requestFactory, double lifetimeSeconds) {
        if (AdHelper.isOnMainThread()) {
            // Calls off the main thread are dropped silently. getTimeoutMillis converts the
            // lifetime: 2.5 s becomes 2500 ms, and 0 s falls back to getBidTimeout.
            bids.add(new CachedBid(requestTag, width, height, bid, requestFactory, getTimeoutMillis(lifetimeSeconds)));
        }
    }

    public void removeBidsFor(String requestTag) {
        if (!AdHelper.isOnMainThread()) {
            return;
        }

        for (Iterator<CachedBid> i = bids.iterator(); i.hasNext();) {
            InterstitialAdUnitBase<TCacheableAdRequest, TAdRequestListener, TAdUnitListener>.CachedBid cb = i.next();
            // Matches the tag the bid was cached under exactly, unlike findBid.
            if (cb.getTag().equals(requestTag)) {
                i.remove();
            }
        }
    }

    protected Collection<AdBid> getBidsForSize(Size size) {
        if (!AdHelper.isOnMainThread()) {
            // Returns null, not an empty collection, off the main thread.
            return null;
        }

        HashMap<String, AdBid> result = new HashMap<String, AdBid>();

        int width = Size.round(size.width);
        int height = Size.round(size.height);

        removeExpiredBids();
        
        // Scanning newest-first and skipping tags already present keeps only the newest matching
        // bid per tag. Example: two 320x50 bids cached under "a" yield only the later one.
        for (int i = bids.size() - 1; i >= 0; --i) {
            CachedBid bid = bids.get(i);
            if (bid.matchesSize(width, height) && !result.containsKey(bid.getTag())) {
                result.put(bid.getTag(), bid.getAd());
            }
        }

        // This is a values view of a fresh HashMap, so its order is unspecified.
        return result.values();
    }

    private void removeExpiredBids() {
        for (Iterator<CachedBid> i = bids.iterator(); i.hasNext();) {
            InterstitialAdUnitBase<TCacheableAdRequest, TAdRequestListener, TAdUnitListener>.CachedBid cb = i.next();
            if (cb.isExpired()) {
                i.remove();
            }
        }
    }

    public CachedBid findBid(String requestTag) {
        if (!AdHelper.isOnMainThread()) {
            return null;
        }

        removeExpiredBids();

        for (int i = bids.size() - 1; i >= 0; --i) {
            CachedBid bid = bids.get(i);

            if (bid.hasTag(requestTag)) {
                return bid;
            }
        }

        return null;
    }
    
    protected TCacheableAdRequest requestAd(String requestTag, Size size, TCacheableAdRequest bidRequest, boolean waitForReturn, double bidTimeoutSeconds) {
        if (!AdHelper.isOnMainThread()) {
            return createDefaultRequest();
        }

        for (Iterator<CachedBid> i = bids.iterator(); i.hasNext();) {
            CachedBid bid = i.next();

            // If a live bid with this tag and size has already been started or used, the default
            // request is returned and no wait is registered.
            if (!bid.isExpired() && !bid.isUsable() && bid.getTag().equals(requestTag) && bid.matchesSize(Size.round(size.width), Size.round(size.height))) {
                return createDefaultRequest();
            }
        }
        
        // The request is wrapped and registered only when the caller will not wait; with
        // waitForReturn true, the bid request comes back untouched and does not block the tag.
        if (!waitForReturn) {
            // Any earlier waiting request for the tag is destroyed before it is replaced.
            discardWaitingRequest(requestTag);
            // The cast is unchecked, so createBidWaitingRequest must return an object that also
            // implements TCacheableAdRequest. A timeout that converts to 0 ms becomes 1000 ms.
            bidRequest = (TCacheableAdRequest) createBidWaitingRequest(requestTag, bidRequest, toTimeoutMillis(bidTimeoutSeconds, 1000));
            waitingRequests.put(requestTag, (BidWaitingRequest)bidRequest);
        }

        return bidRequest;
    }
    
    private static int toTimeoutMillis(double timeoutSeconds, int defaultValue) {
        // Truncates toward zero. Values beyond int range saturate at Integer.MAX_VALUE or
        // MIN_VALUE, and negatives pass through unchanged.
        int result = (int) (1000 * timeoutSeconds);
        if (result == 0) {
            result = defaultValue;
        }
        
        return result;
    }
    
    private void discardWaitingRequest(String requestTag) {
        if (AdHelper.isOnMainThread()) {
            BidWaitingRequest oldRequest = waitingRequests.remove(requestTag);
            if (oldRequest != null) {
                // Destroys the wrapped bid request, not the wrapper, whose own destroy does
                // nothing.
                oldRequest.destroyRequest();
            }
        }
    }

    protected boolean isTagAvailable(String requestTag) {
        if (!AdHelper.isOnMainThread()) {
            return true;
        }

        // A null or empty tag never blocks, and neither does an empty waiting map.
        if (requestTag == null || requestTag.equals("") || waitingRequests.isEmpty()) {
            return true;
        }

        // The tag is a comma-separated list, with spaces around commas ignored; a lone "all"
        // matches every waiting tag. Example: "a, b" while "b" is 500 ms into a 1000 ms timeout
        // returns false; after 1000 ms it returns true.
        List<String> expectedBids = Arrays.asList(requestTag.trim().split("\\s*,\\s*"));
        boolean expectAll = expectedBids.size() == 1 && expectedBids.get(0).equals("all");

        for (String key : waitingRequests.keySet()) {
            if (expectAll || expectedBids.contains(key)) {
                // Entries that have timed out can stay in the map, but they no longer block.
                if (!waitingRequests.get(key).hasTimedOut()) {
                    return false;
                }
            }
        }

        return true;
    }

    protected int getTimeoutMillis(double bidTimeoutSeconds) {
        return toTimeoutMillis(bidTimeoutSeconds, getBidTimeout());
    }

    private class CachedBid {
        private final String tag;
        private final int width, height;
        private final AdBid ad;
        private final AdActivator<TCacheableAdRequest> listener;
        private final int lifetimeMillis;
        private final long createdAt;
        private boolean started;

        private CachedBid(String tag, int width, int height, AdBid ad, AdActivator<TCacheableAdRequest> factory, int lifetimeMillis) {
            this.tag = tag;
            this.width = width;
            this.height = height;
            this.ad = ad;
            this.listener = factory;
            this.lifetimeMillis = lifetimeMillis;
            this.createdAt = Clock.currentMillis();
        }

        private boolean matchesSize(int width, int height) {
            // Because && binds tighter than ||, this is an exact size match, or both the requested
            // and cached sizes pass AdHelper.isSupportedSize.
            return this.height == height && this.width == width || AdHelper.isSupportedSize(width, height) && AdHelper.isSupportedSize(this.width, this.height);
        }
        
        private boolean isExpired() {
            // The comparison is strictly greater, so a bid is still live at exactly its lifetime.
            return Clock.currentMillis() - createdAt > lifetimeMillis;
        }

        public String getTag() {
            return tag;
        }

        public AdActivator<TCacheableAdRequest> getRequestListener() {
            return listener;
        }
        
        public boolean hasTag(String requestTag) {
            return ad.containsTag(requestTag);
        }

        public boolean isUsable() {
            // True once started; otherwise the ad's own used flag, or false when there is no ad.
            return started ? true : ad != null ? ad.isUsed() : false;
        }

        public void markStarted() {
            started = true;
        }

        public AdBid getAd() {
            return ad;
        }
    }

    /**
     * Takes the place of a bid request while its result is pending. Starting it starts the wrapped
     * request and reports failure to its own listeners, because the wrapper itself never delivers
     * an ad.
     */
    protected abstract class BidWaitingRequest implements ICacheableAdRequest<TAdRequestListener, TAdUnitListener> {
        private final String tag;
        private final TCacheableAdRequest request;
        private final int timeoutMillis;
        private final long startTime;
        private TAdUnitListener listener;
        private boolean timedOut;

        public BidWaitingRequest(String requestTag, TCacheableAdRequest bidRequest, int timeoutMillis) {
            tag = requestTag;
            request = bidRequest;
            this.timeoutMillis = timeoutMillis;
            timedOut = false;
            startTime = Clock.currentMillis();
            // The listener from createListener is attached to the wrapped request, so its receive
            // or failure resolves this wait.
            request.addListener(createListener());
        }

        private void onBidResolved() {
            // Setting the flag makes hasTimedOut report true at once, so the tag stops blocking
            // even off the main thread, where discardWaitingRequest does nothing.
            timedOut = true;
            discardWaitingRequest(tag);
        }
        
        private void destroyRequest() {
            request.destroy();
        }
        
        private boolean hasTimedOut() {
            // The flag latches: once the timeout passes it stays true, and the warning is logged
            // only once.
            if (!timedOut) {
                int duration = (int) (Clock.currentMillis() - startTime);
                timedOut = duration > timeoutMillis;
                if (timedOut) {
                    Log.warn("HBT: Timed out on waiting for bid request results for '%s' (%d ms)", tag, duration);
                }
            }

            return timedOut;
        }

        /**
         * Does nothing; the wrapped request is destroyed only through discardWaitingRequest,
         * including when the bid resolves.
         */
        @Override
        public void destroy() {
        }

        @Override
        public void handleReceivedAd(TAdRequestListener listener) {
        }
        
        @Override
        public void start() {
            // The wrapped request starts later on the UI thread, while the failure below reaches
            // this wrapper's listeners immediately.
            executionContext.scheduleOnUiThread(new Action() {
                @Override
                public void Invoke() {
                    request.start();
                }
            });

            if (listener != null) {
                listener.onAdFailure("No ad expected (bid request)." );
            }
        }

        @Override
        public void addListener(TAdUnitListener listener) {
            this.listener = mergeListeners(this.listener, listener);
        }

        @Override
        public String getSearchModifier() {
            return request.getSearchModifier();
        }

        protected abstract TAdUnitListener createListener();

        protected class BidListener implements IAdUnitListener {

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onLeaveApplication() {
            }

            @Override
            public void onReceivedAd() {
                onBidResolved();
            }

            @Override
            public void onUpdateMediatedProviderStatus(Class<? extends AdUnitConfiguration> configType, String name, String status) {
                // Provider status updates reach the listeners added to the wrapper; clicks and
                // leave-application events are dropped.
                if (listener != null) {
                    listener.onUpdateMediatedProviderStatus(configType, name, status);
                }
            }

            @Override
            public void onAdFailure(String message) {
                onBidResolved();
            }
        }
    }

    /**
     * Holds off creating the real request until its tag is no longer blocked by a waiting bid
     * request. Listeners added before that are merged into pendingListener and handed over once
     * the request exists.
     */
    protected abstract class AdRequestWrapper implements ICacheableAdRequest<TAdRequestListener, TAdUnitListener> {
        private final String tag;
        private final IFactory<TCacheableAdRequest> requestFactory;

        private TCacheableAdRequest request;
        private boolean destroyed;
        private TAdUnitListener pendingListener;

        public AdRequestWrapper(String tag, IFactory<TCacheableAdRequest> requestFactory) {
            this.tag = tag;
            this.requestFactory = requestFactory;
        }

        @Override
        public void destroy() {
            // The flag stops any scheduled retry from starting a request after destruction.
            destroyed = true;

            if (request != null) {
                request.destroy();
            }
        }

        @Override
        public void handleReceivedAd(TAdRequestListener listener) {
            // A received ad is not forwarded before start has created the request.
            if (request != null) {
                request.handleReceivedAd(listener);
            }
        }

        @Override
        public void start() {
            if (isTagAvailable(tag)) {
                request = requestFactory.create();
                attachPendingListener();
                request.start();
            } else {
                // Retry shortly until the pending bids have resolved or timed out
                executionContext.scheduleOnUiThread(new Action(){
                    @Override
                    public void Invoke() {
                        if (!destroyed) {
                            start();
                        }
                    }
                }, 25);
            }
        }

        @Override
        public void addListener(TAdUnitListener listener) {
            pendingListener = mergeListeners(pendingListener, listener);
            attachPendingListener();
        }

        @Override
        public String getSearchModifier() {
            return AdHelper.NONE;
        }

        protected TCacheableAdRequest getRequest() {
            return request;
        }

        private void attachPendingListener() {
            if (pendingListener != null && request != null) {
                request.addListener(pendingListener);
                pendingListener = null;
            }
        }
    }
}
