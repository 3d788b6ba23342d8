/*
 * Registers the Millennial banner provider with the ad framework, and does nothing when
 * AdUnitProviderRegistry already reports this type as registered. The configuration-to-factory
 * mapping is registered on every device. The SDK initializer, the view mapping and the package
 * namespaces are added only on API level 16 and above.
 */
package com.zenrolio.foundation.advertising.millennial;

import android.content.Context;
import android.os.Build;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.MillennialBannerAdUnitConfiguration;
import com.zenrolio.foundation.android.advertising.mediator.AdMediatorView;
import com.zenrolio.foundation.android.advertising.support.AdInitializer;
import com.zenrolio.foundation.android.advertising.interstitial.AdUnitProviderRegistry;
import com.millennialmedia.internal.Handshake;
import com.millennialmedia.internal.utils.EnvironmentUtils;

import java.lang.reflect.Field;

public final class MillennialAdProvider {
    /**
     * Writes a private static field by reflection, passing null as the target; any throwable, such
     * as a missing field, yields false instead of propagating.
     */
    private static boolean setStaticFieldValue(Class targetType, String name, Object value) {
        boolean succeeded = true;
        try {
            Field field = targetType.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (Throwable th) {
            succeeded = false;
        }
        return succeeded;
    }

    public static void register() {
        if (!AdUnitProviderRegistry.wasTypeRegistered(MillennialAdProvider.class)) {
            AdUnitConfiguration.registerProvider(MillennialBannerAdUnitConfiguration.class, MillennialAdUnitFactory.class);
            if (canDisplayAds()) {
                AdMediatorView.registerInitializer(new AdInitializer() {
                    @Override
                    public void initialize(Context context) {
                        // Hands the SDK's environment utilities the application context directly,
                        // and runs the handshake only if that injection worked.
                        if (MillennialAdProvider.setStaticFieldValue(EnvironmentUtils.class, "applicationContext", context.getApplicationContext())) {
                            Handshake.initialize();
                        }
                    }
                });
                AdMediatorView.registerAdViewMapping(MillennialBannerAdUnitConfiguration.class, MillennialAdWrapper.class);
                AdUnitProviderRegistry.registerNamespaces(MillennialBannerAdUnitConfiguration.class, "com.millennialmedia", "com.moat.analytics.mobile");
            }
        }
    }

    private MillennialAdProvider() {
    }

    public static boolean canDisplayAds() {
        // Millennial ads are served only on API level 16 or newer; MillennialAdWrapper.getAd fails
        // the load immediately below that.
        return Build.VERSION.SDK_INT >= 16;
    }
}
