/*
 * AdMob custom-event interstitial adapter for Amazon. It reads the application key and the floor
 * from the JSON server parameter and builds a cacheable Amazon interstitial request using the
 * application context. Static fields shared by every instance make it skip repeats of the same key
 * within 15 seconds.
 */
package com.zenrolio.foundation.advertising.amazon;

import android.app.Activity;

import com.zenrolio.foundation.advertising.admob.mediation.BaseCustomEventInterstitial;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.AmazonBannerAdUnitConfiguration;
import com.zenrolio.foundation.android.advertising.cache.InterstitialAdRequest;
import com.zenrolio.foundation.android.advertising.cache.NoInterstitialAdRequest;
import com.zenrolio.foundation.time.Clock;
import com.zenrolio.foundation.logging.LogFacade;
import com.zenrolio.foundation.logging.LoggerFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class AmazonAdmobInterstitialAdapter extends BaseCustomEventInterstitial {

    private static final LogFacade log = LoggerFactory.createLogger2("AmazonAdmobInterstitialAdapter");

    private static String lastRequestedAdKey;
    private static long lastRequestTimeMillis;

    public AmazonAdmobInterstitialAdapter() {
        super(log);
    }

    @Override
    protected InterstitialAdRequest createInterstitialAdRequest(Activity activity, JSONObject jsonParameter) throws JSONException {
        final String applicationKey = jsonParameter.getString("id");
        final long time = Clock.currentMillis();
        // A repeat of the last accepted key less than 15000 ms later returns the no-op request
        // without moving the window. For example, a request accepted at 0 ms means a repeat at
        // 14999 ms is skipped and one at 15000 ms is accepted.
        if (applicationKey.equals(lastRequestedAdKey) && time - lastRequestTimeMillis < 15000) {
            return NoInterstitialAdRequest.INSTANCE;
        }

        lastRequestedAdKey = applicationKey;
        lastRequestTimeMillis = time;

        // This is NaN when the floor key is missing.
        double floor = jsonParameter.optDouble("floor");
        // The request receives the application context, not the activity.
        return AmazonCacheableInterstitialAdRequest.create(activity.getApplicationContext(), applicationKey, floor, getUserTargetingInformation());
    }

    @Override
    protected Class<? extends AdUnitConfiguration> getAdType() {
        return AmazonBannerAdUnitConfiguration.class;
    }
}
