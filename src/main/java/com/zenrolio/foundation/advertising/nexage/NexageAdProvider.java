/*
 * Registers the Nexage banner ad type with the advertising framework, and does nothing if the
 * registry already reports it as registered. The configuration class is always mapped to its unit
 * factory. The view mapping and package namespace are added only when the Millennial provider can
 * display ads. The class cannot be instantiated, so register is the only entry point.
 */
package com.zenrolio.foundation.advertising.nexage;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.NexageBannerAdUnitConfiguration;
import com.zenrolio.foundation.advertising.millennial.MillennialAdProvider;
import com.zenrolio.foundation.android.advertising.interstitial.AdUnitProviderRegistry;
import com.zenrolio.foundation.android.advertising.mediator.AdMediatorView;

public final class NexageAdProvider {

    private NexageAdProvider() { }

    /**
     * Registers the adapter for Nexage ads.
     */
    public static void register() {

        if (AdUnitProviderRegistry.wasTypeRegistered(NexageAdProvider.class)) {
            return;
        }

        AdUnitConfiguration.registerProvider(NexageBannerAdUnitConfiguration.class, NexageAdUnitFactory.class);

        // This check guards only the view and namespace steps, because every Nexage view is a
        // Millennial wrapper underneath.
        if (MillennialAdProvider.canDisplayAds()) {
            AdMediatorView.registerAdViewMapping(NexageBannerAdUnitConfiguration.class, NexageAdWrapper.class);
            AdUnitProviderRegistry.registerNamespaces(NexageBannerAdUnitConfiguration.class, "com.nexage.android");
        }
    }
}
