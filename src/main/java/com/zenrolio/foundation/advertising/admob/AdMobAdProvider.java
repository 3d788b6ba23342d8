/*
 * Registers the AdMob banner provider with the ad framework: an initializer for the mediator view,
 * the mappings from the banner configuration to its unit factory and view class, and the SDK
 * package namespaces tied to that configuration.
 */
package com.zenrolio.foundation.advertising.admob;

import android.content.Context;
import android.media.MediaCodecList;
import android.os.Build;

import com.zenrolio.foundation.advertising.configuration.AdMobBannerAdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.android.advertising.mediator.AdMediatorView;
import com.zenrolio.foundation.android.advertising.interstitial.AdUnitProviderRegistry;
import com.zenrolio.foundation.android.advertising.support.AdInitializer;
import com.google.android.gms.ads.AdView;

public final class AdMobAdProvider
{
    /**
     * Idempotent: a second call returns early once AdUnitProviderRegistry reports this class as
     * registered.
     */
    public static void register()
    {
        if (AdUnitProviderRegistry.wasTypeRegistered(AdMobAdProvider.class))
            return;

        // on API 16+ the initializer queries the media codec list
        AdMediatorView.registerInitializer(new AdInitializer()
        {
            @Override
            public void initialize(Context context)
            {
                if (Build.VERSION.SDK_INT >= 16)
                    MediaCodecList.getCodecCount();
            }
        });

        // Binds AdMobBannerAdUnitConfiguration to AdMobAdUnitFactory, which builds the banner
        // units, and to AdView as the view class the mediator handles.
        AdUnitConfiguration.registerProvider(AdMobBannerAdUnitConfiguration.class, AdMobAdUnitFactory.class);
        AdMediatorView.registerAdViewMapping(AdMobBannerAdUnitConfiguration.class, AdView.class);
        // Associates the three SDK package prefixes with the banner configuration in the registry.
        AdUnitProviderRegistry.registerNamespaces(AdMobBannerAdUnitConfiguration.class, "com.google.ads", "com.google.android.gms", "com.google.android.gms.ads");
    }

    private AdMobAdProvider()
    {
    }
}
