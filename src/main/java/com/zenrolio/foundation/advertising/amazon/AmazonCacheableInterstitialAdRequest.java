/*
 * Adapts an Amazon interstitial wrapper to the cache's InterstitialAdRequest. create configures
 * targeting options with the same helper as the banner path. It then builds one listener adapter
 * that is both registered on the wrapper and passed to show, so load results and the shown event
 * reach the same listeners added through addListener. start loads the ad, handleShowAd displays
 * it, and destroy only detaches the wrapper's listener.
 */
package com.zenrolio.foundation.advertising.amazon;

import android.content.Context;

import com.amazon.device.ads.AdTargetingOptions;
import com.zenrolio.foundation.advertising.provider.IInterstitialAdUnitListener;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.android.advertising.cache.InterstitialAdRequest;
import com.zenrolio.foundation.android.advertising.cache.InterstitialAdRequestHandler;

public class AmazonCacheableInterstitialAdRequest implements InterstitialAdRequest {

    /**
     * Unlike the banner request, only "id" and "floor" keys are defined here, with no
     * Kindle-specific id key.
     */
    public static final String AD_UNIT_ID_KEY = "id";

    public static final String AD_FLOOR = "floor";

    private final AmazonInterstitialAdWrapper adWrapper;
    private final AmazonInterstitialAdListenerAdapter adListenerAdapter;

    public AmazonCacheableInterstitialAdRequest(AmazonInterstitialAdWrapper adWrapper,
                                                AmazonInterstitialAdListenerAdapter adListenerAdapter) {
        this.adWrapper = adWrapper;
        this.adListenerAdapter = adListenerAdapter;
    }

    public void destroy() {
        adWrapper.destroy();
    }

    /**
     * The receiver is only notified; the loaded ad stays inside this request until handleShowAd is
     * called.
     */
    public void handleReceivedAd(InterstitialAdRequestHandler adReceiver) {
        adReceiver.onReceivedAd();
    }

    public void start() {
        adWrapper.loadAd();
    }

    @Override
    public void handleShowAd() {
        // The adapter gets onAdShown only when the SDK's showAd returns true.
        adWrapper.show(adListenerAdapter);
    }

    @Override
    public void addListener(IInterstitialAdUnitListener listener) {
        adListenerAdapter.addListener(listener);
    }

    @Override
    public String getSearchModifier() {
        return adWrapper.getSearchModifier();
    }

    /**
     * The context is passed through uncast, so any Context works here, unlike the banner create
     * method.
     */
    public static InterstitialAdRequest create(Context context,
                                               String adUnitId,
                                               double floor,
                                               IUserTargetingInformation userTargetingInformation) {

        AdTargetingOptions adTargetingOptions = new AdTargetingOptions();
        AmazonAdWrapper.configureAdTargetingOptions(adTargetingOptions, adUnitId, floor, userTargetingInformation);

        AmazonInterstitialAdListenerAdapter adListenerAdapter = new AmazonInterstitialAdListenerAdapter();

        AmazonInterstitialAdWrapper adWrapper = AmazonInterstitialAdWrapper.create(
                context,
                adListenerAdapter,
                adTargetingOptions
        );

        return new AmazonCacheableInterstitialAdRequest(adWrapper, adListenerAdapter);
    }
}
