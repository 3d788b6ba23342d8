/*
 * Maps Amazon ExtendedAdListener callbacks onto the base class's interstitial events. A load
 * becomes a received ad, a failure becomes a formatted message, an expansion counts as a click,
 * and dismissal and expiry pass straight through. Collapse and resize are ignored.
 */
package com.zenrolio.foundation.advertising.amazon;

import android.graphics.Rect;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.ExtendedAdListener;
import com.zenrolio.foundation.advertising.provider.InterstitialAdUnitListenerAdapterBase;

public class AmazonInterstitialAdListenerAdapter extends InterstitialAdUnitListenerAdapterBase
        implements ExtendedAdListener {

    @Override
    public void onAdLoaded(Ad ad, AdProperties adProperties) {
        onReceivedAd();
    }

    @Override
    public void onAdFailedToLoad(Ad ad, AdError adError) {
        onAdFailure(AmazonAdWrapper.formatFailureMessage(adError));
    }

    @Override
    public void onAdExpanded(Ad ad) {
        onAdClicked();
    }

    @Override
    public void onAdCollapsed(Ad ad) {
        // NOP
    }

    @Override
    public void onAdDismissed(Ad ad) {
        onAdDismissed();
    }

    public void onAdResized(Ad ad, Rect rect) {
        // NOP
    }

    @Override
    public void onAdExpired(Ad ad) {
        onAdExpired();
    }

    /**
     * Not an SDK callback override: AmazonInterstitialAdWrapper.show calls it after showAd
     * succeeds.
     */
    public void onAdShown(Ad ad) {
        onAdShown();
    }

}
