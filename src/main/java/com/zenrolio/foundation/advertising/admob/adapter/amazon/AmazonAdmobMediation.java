/*
 * Wires one banner configuration type into three registries. AdUnitConfiguration learns the
 * factory that builds its ad units, AdMediatorView learns the wrapper view that shows them, and
 * AdUnitProviderRegistry learns the package namespace tied to it. All three calls key on
 * AmazonBannerAdUnitConfiguration, so they describe the same ad type. A registry check on this
 * helper class guards the whole sequence.
 */
package com.zenrolio.foundation.advertising.admob.adapter.amazon;

import com.zenrolio.foundation.advertising.amazon.AmazonAdUnitFactory;
import com.zenrolio.foundation.advertising.amazon.AmazonAdWrapper;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.AmazonBannerAdUnitConfiguration;
import com.zenrolio.foundation.android.advertising.interstitial.AdUnitProviderRegistry;
import com.zenrolio.foundation.android.advertising.mediator.AdMediatorView;

/**
 * Helper class to turn on Amazon banners.
 */
public final class AmazonAdmobMediation {

    private AmazonAdmobMediation() {
    }

    /**
     * Registers the Amazon banner configuration with its factory, view and SDK package. Does nothing if it has
     * already been set up.
     */
    public static void register() {
        // The guard keys on this helper class, while the registrations below key on the
        // configuration class.
        if (AdUnitProviderRegistry.wasTypeRegistered(AmazonAdmobMediation.class)) {
            return;
        }

        AdUnitConfiguration.registerProvider(AmazonBannerAdUnitConfiguration.class, AmazonAdUnitFactory.class);
        AdMediatorView.registerAdViewMapping(AmazonBannerAdUnitConfiguration.class, AmazonAdWrapper.class);
        AdUnitProviderRegistry.registerNamespaces(AmazonBannerAdUnitConfiguration.class, "com.amazon.device.ads");
    }
}
