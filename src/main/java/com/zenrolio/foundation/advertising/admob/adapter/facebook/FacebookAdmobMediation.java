/*
 * Registers the Facebook ad provider from one static call, skipping it when the registry already
 * reports this class's type as registered; instances cannot be made.
 */
package com.zenrolio.foundation.advertising.admob.adapter.facebook;

import com.zenrolio.foundation.advertising.facebook.FacebookAdProvider;
import com.zenrolio.foundation.android.advertising.interstitial.AdUnitProviderRegistry;

public final class FacebookAdmobMediation {
    private FacebookAdmobMediation() {
    }

    public static void register() {
        if (!AdUnitProviderRegistry.wasTypeRegistered(FacebookAdmobMediation.class)) {
            FacebookAdProvider.register();
        }
    }
}
