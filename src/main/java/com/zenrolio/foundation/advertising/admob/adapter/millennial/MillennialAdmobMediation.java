/*
 * Registers the Millennial ad provider from one static call; the class holds no state.
 */
package com.zenrolio.foundation.advertising.admob.adapter.millennial;

import com.zenrolio.foundation.advertising.millennial.MillennialAdProvider;
import com.zenrolio.foundation.android.advertising.interstitial.AdUnitProviderRegistry;

/**
 * Millennial Media Mediation registrator.
 */
public final class MillennialAdmobMediation {
    /** Private constructor. */
    private MillennialAdmobMediation() {}

    /**
     * Registers millennial provider.
     */
    public static void register() {
        // The check is keyed on this class's type, not the provider's, so register runs only while
        // the registry reports that type unregistered.
        if (!AdUnitProviderRegistry.wasTypeRegistered(MillennialAdmobMediation.class)) {
            MillennialAdProvider.register();
        }
    }
}
