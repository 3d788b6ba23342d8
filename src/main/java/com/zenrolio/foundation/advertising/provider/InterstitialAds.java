package com.zenrolio.foundation.advertising.provider;

/**
 * The interstitial ads of the app, paused and resumed with the ad host.
 */
public abstract class InterstitialAds {
    private static InterstitialAds instance;

    /**
     * Null until an instance is set, so check before calling pause or resume.
     */
    public static InterstitialAds getInstance() {
        return instance;
    }

    public abstract void pause();

    public abstract void resume();
}
