/*
 * Minimal interstitial contract: load, show, report whether an ad is loaded, and destroy.
 */
package com.zenrolio.foundation.advertising.provider;

public interface InterstitialAdUnit {

    void loadAd();

    void showAd();

    boolean isAdLoaded();

    void destroyAd();
}
