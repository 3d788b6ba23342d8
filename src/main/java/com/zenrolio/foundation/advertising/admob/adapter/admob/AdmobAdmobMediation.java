/*
 * Registers a banner provider once per process. The check asks AdUnitProviderRegistry whether this
 * class is already registered, and returns if it is.
 */
package com.zenrolio.foundation.advertising.admob.adapter.admob;

import com.zenrolio.foundation.advertising.admob.AdMobAdProvider;
import com.zenrolio.foundation.android.advertising.interstitial.AdUnitProviderRegistry;

/**
 * Helper class to turn on AdMob banners.
 */
public final class AdmobAdmobMediation {

    /**
     * Holds only a static method; it is never instantiated.
     */
    private AdmobAdmobMediation() {
    }

    /**
     * Registers the AdMob provider. Does nothing if it has already been set up.
     */
    public static void register() {
        if (AdUnitProviderRegistry.wasTypeRegistered(AdmobAdmobMediation.class)) {
            return;
        }

        AdMobAdProvider.register();
    }
}
