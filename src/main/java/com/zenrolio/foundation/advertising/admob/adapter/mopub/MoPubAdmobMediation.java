package com.zenrolio.foundation.advertising.admob.adapter.mopub;

import com.zenrolio.foundation.advertising.mopub.MoPubAdProvider;
import com.zenrolio.foundation.android.advertising.interstitial.AdUnitProviderRegistry;
import com.mopub.mobileads.GoogleAdMobInterstitial;
import com.mopub.mobileads.GooglePlayServicesBanner;

/**
 * Helper class to turn on MoPub/AdMob mediation.
 */
public final class MoPubAdmobMediation {

    /**
     * Only the static register method is used, so no instances are created.
     */
    private MoPubAdmobMediation() {

    }

    /**
     * Invoke this to set up the MoPub/AdMob mediation bridge. Does nothing if it
     * has already been set up.
     */
    public static void register() {
        // A true result ends the call before any provider is registered, so repeated calls do not
        // register MoPubAdProvider again.
        if (AdUnitProviderRegistry.wasTypeRegistered(MoPubAdmobMediation.class)) {
            return;
        }

        // This runs before the adapter class check below.
        MoPubAdProvider.register();

        // fail early if the AdMob adapter classes are missing
        if (GooglePlayServicesBanner.class == null || GoogleAdMobInterstitial.class == null) {
            throw new UnsupportedOperationException("Need to manually create the GoogleAdMob* classes or "
                    + "AdMob ads won't show on devices without Google Play services (like Kindle Fire)... "
                    + "check version history and restore files.");
        }
    }
}
