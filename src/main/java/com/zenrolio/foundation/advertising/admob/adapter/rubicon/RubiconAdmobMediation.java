package com.zenrolio.foundation.advertising.admob.adapter.rubicon;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.RubiconFastlaneAdUnitConfiguration;
import com.zenrolio.foundation.advertising.rubicon.RubiconAdProvider;
import com.zenrolio.foundation.android.advertising.interstitial.AdUnitProviderRegistry;

/**
 * Helper class to turn on Rubicon/AdMob mediation.
 */
public final class RubiconAdmobMediation {

    /**
     * Only the static register method is used, so no instances are created.
     */
    private RubiconAdmobMediation() {

    }

    /**
     * Invoke this to set up the Rubicon/AdMob mediation bridge. Does nothing if it
     * has already been set up.
     */
    public static void register() {
        // A true result returns before either registration below runs.
        if (AdUnitProviderRegistry.wasTypeRegistered(RubiconAdmobMediation.class)) {
            return;
        }

        // The Fastlane factory is registered right after this for
        // RubiconFastlaneAdUnitConfiguration.
        RubiconAdProvider.register();

        // register dedicated fastlane AdUnitFactory
        AdUnitConfiguration.registerProvider(RubiconFastlaneAdUnitConfiguration.class, RubiconFastlaneAdUnitFactory.class);
    }
}
