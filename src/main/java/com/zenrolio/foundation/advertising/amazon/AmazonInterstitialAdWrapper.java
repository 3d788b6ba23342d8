/*
 * Holds one Amazon InterstitialAd and the targeting options it was built with, so every load
 * reuses the same options. The private constructor makes every instance go through create, which
 * runs AmazonAdWrapper.ensureInitialized first. show reports the shown event itself, based on
 * showAd's return value.
 */
package com.zenrolio.foundation.advertising.amazon;

import android.content.Context;

import com.amazon.device.ads.AdTargetingOptions;
import com.amazon.device.ads.ExtendedAdListener;
import com.amazon.device.ads.HackMobileAdsInfoStore;
import com.amazon.device.ads.InterstitialAd;

public class AmazonInterstitialAdWrapper {

    private final InterstitialAd interstitialAd;
    private final AdTargetingOptions adTargetingOptions;

    private AmazonInterstitialAdWrapper(Context context, 
            ExtendedAdListener adListener,
            AdTargetingOptions adTargetingOptions) {
        interstitialAd = new InterstitialAd(context);
        this.adTargetingOptions = adTargetingOptions;
        interstitialAd.setListener(adListener);
    }

    public boolean loadAd() {
        // The SDK's retry throttle is cleared before every load call.
        HackMobileAdsInfoStore.clearRetryThrottle();
        return interstitialAd.loadAd(adTargetingOptions);
    }

    public static AmazonInterstitialAdWrapper create(Context context,
            ExtendedAdListener adListener,
            AdTargetingOptions options) {
        AmazonAdWrapper.ensureInitialized();

        return new AmazonInterstitialAdWrapper(context, adListener, options);
    }

    /**
     * Only the SDK listener is cleared; the InterstitialAd is not otherwise released.
     */
    public void destroy() {
        interstitialAd.setListener(null);
    }

    /**
     * Returns showAd's result; when it is false, no shown event is sent.
     */
    public boolean show(AmazonInterstitialAdListenerAdapter listener) {
        boolean isShown = interstitialAd.showAd();
        
        if (isShown)
            listener.onAdShown(interstitialAd);
        
        return isShown;
    }

    public String getSearchModifier() {
        return AmazonAdWrapper.getSearchModifier(adTargetingOptions);
    }

}
