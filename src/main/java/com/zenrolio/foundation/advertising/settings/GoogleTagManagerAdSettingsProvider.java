/*
 * Serves remote ad values from a Tag Manager container through the RemoteValueLoader interface:
 * each request waits for the container to load and then reads one key from the loaded values.
 */
package com.zenrolio.foundation.advertising.settings;

import android.content.Context;

import com.zenrolio.foundation.android.advertising.RemoteValueLoader;
import com.zenrolio.foundation.android.advertising.ValueCallback;
import com.zenrolio.foundation.android.market.StoreInfo;
import com.zenrolio.foundation.android.remoteconfig.RemoteConfigValues;
import com.zenrolio.foundation.android.remoteconfig.gtm.GtmRemoteConfig;

/**
 * Remote values of the ads, read from the ads' Tag Manager container (its bundled default is
 * R.raw.ads_gtm_t8rhmz_v41).
 */
public class GoogleTagManagerAdSettingsProvider extends GtmRemoteConfig implements RemoteValueLoader {

    private static final String CONTAINER_ID = "GTM-T8RHMZ";

    public GoogleTagManagerAdSettingsProvider(Context context, StoreInfo storeInfo) {
        // Passes the container id and the bundled default resource to the base class.
        super(context, storeInfo, CONTAINER_ID, R.raw.ads_gtm_t8rhmz_v41);
    }

    @Override
    public void loadStringValue(final String key, final ValueCallback<String> callback) {
        // Each call starts its own load; only onLoadSuccessful is overridden, so the callback
        // hears back once a load succeeds.
        load(new LoadCallback() {
            @Override
            public void onLoadSuccessful(RemoteConfigValues values) {
                callback.onLoaded(values.getString(key));
            }
        });
    }

    @Override
    public <T> void loadValue(final String key, final Class<T> clazz, final ValueCallback<T> callback) {
        load(new LoadCallback() {
            @Override
            public void onLoadSuccessful(RemoteConfigValues values) {
                // Reads the value as the requested class through RemoteConfigValues.get.
                callback.onLoaded(values.get(key, clazz));
            }
        });
    }
}
