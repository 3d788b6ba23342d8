package com.zenrolio.foundation.advertising.admob.adapter.nexage;

import com.zenrolio.foundation.advertising.nexage.NexageAdProvider;
import com.zenrolio.foundation.android.advertising.interstitial.AdUnitProviderRegistry;

/**
 * Helper class to turn on Nexage/AdMob mediation.
 */
public final class NexageAdmobMediation {

    /**
     * Only the static register method is used, so no instances are created.
     */
    private NexageAdmobMediation() {

    }

    /**
     * Invoke this to set up the Nexage/AdMob mediation bridge. Does nothing if it
     * has already been set up.
     */
    public static void register() {
        // A true result returns at once, so NexageAdProvider is not registered again.
        if (AdUnitProviderRegistry.wasTypeRegistered(NexageAdmobMediation.class)) {
            return;
        }

        NexageAdProvider.register();
    }
}
