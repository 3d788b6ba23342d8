/*
 * Wraps a Millennial interstitial wrapper and its listener adapter behind the
 * InterstitialAdRequest interface. The request is loaded by start() and displayed by
 * handleShowAd(). Listeners added through addListener hear the wrapper's load, show and close
 * events, because the adapter registers itself on the wrapper when it is constructed. The create
 * factory starts the SDK, builds the wrapper for a placement, and attaches the adapter.
 */
package com.zenrolio.foundation.advertising.millennial;

import android.app.Activity;

import com.zenrolio.foundation.advertising.provider.IInterstitialAdUnitListener;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.android.BaseApplication;
import com.zenrolio.foundation.android.advertising.cache.InterstitialAdRequest;
import com.zenrolio.foundation.android.advertising.cache.InterstitialAdRequestHandler;

public class MillennialCacheableInterstitialAdRequest implements InterstitialAdRequest
{
    /**
     * The same key the AdMob interstitial adapter reads from its mediation parameters.
     */
    public static final String PLACEMENT_ID_KEY = "placement_id";

    private final MillennialInterstitialAdWrapper adWrapper;
    private final MillennialInterstitialAdListenerAdapter adListenerAdapter;

    public MillennialCacheableInterstitialAdRequest(MillennialInterstitialAdWrapper adWrapper, MillennialInterstitialAdListenerAdapter adListenerAdapter)
    {
        this.adWrapper = adWrapper;
        this.adListenerAdapter = adListenerAdapter;
    }

    @Override
    public void destroy()
    {
        adWrapper.destroy();
    }

    @Override
    public void handleReceivedAd(InterstitialAdRequestHandler handler)
    {
        // Only signals the handler. The ad stays inside the wrapper until handleShowAd.
        handler.onReceivedAd();
    }

    @Override
    public void handleShowAd()
    {
        // An MMException thrown while showing reaches the caller as a RuntimeException.
        adWrapper.show();
    }

    @Override
    public void start()
    {
        // Loads into the activity given at creation. The outcome arrives through the listener
        // adapter, not a return value.
        adWrapper.requestNewAd();
    }

    @Override
    public void addListener(IInterstitialAdUnitListener listener)
    {
        adListenerAdapter.addListener(listener);
    }

    @Override
    public String getSearchModifier()
    {
        return adWrapper.getSearchModifier();
    }

    /**
     * SDK start-up comes first, then the wrapper. Building the listener adapter with the wrapper
     * is itself what registers it, so there is no separate setListener step.
     */
    public static InterstitialAdRequest create(Activity activity, String placementId, IUserTargetingInformation userTargetingInformation)
    {
        MMSDKHelper.initializeIfNeed(BaseApplication.getInstance());

        // Instantiate the adWrapper.
        MillennialInterstitialAdWrapper adWrapper = MillennialInterstitialAdWrapper.create(activity, placementId, userTargetingInformation);

        // Connect it to our listener.
        MillennialInterstitialAdListenerAdapter listener = new MillennialInterstitialAdListenerAdapter(adWrapper);

        // Bundle it up.
        return new MillennialCacheableInterstitialAdRequest(adWrapper, listener);
    }

}
