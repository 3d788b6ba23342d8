/*
 * Pauses and resumes the shared InterstitialAds instance and does nothing when none exists.
 * AdManager reaches the holder through the static getInstance.
 */
package com.zenrolio.foundation.android.advertising.mediation;

import com.zenrolio.foundation.advertising.provider.InterstitialAds;

public abstract class InterstitialAdsHolder
{
    private static InterstitialAdsHolder instance;

    /**
     * May return null; AdManager checks for it before each use.
     */
    protected static InterstitialAdsHolder getInstance()
    {
        return instance;
    }

    public void pauseInterstitialAds()
    {
        InterstitialAds interstitialAds = InterstitialAds.getInstance();
        if (interstitialAds != null)
        {
            interstitialAds.pause();
        }
    }

    public void resumeInterstitialAds()
    {
        InterstitialAds interstitialAds = InterstitialAds.getInstance();
        if (interstitialAds != null)
        {
            interstitialAds.resume();
        }
    }
}
