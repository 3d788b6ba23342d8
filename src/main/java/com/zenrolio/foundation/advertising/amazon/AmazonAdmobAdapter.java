/*
 * AdMob custom-event banner adapter for Amazon. It offers two candidate sizes and leaves the
 * choice between them to AmazonBannerAdUnitConfiguration. For each request it reads the ad unit
 * id, the floor and the leaderboard flag from the JSON server parameter and builds a cacheable
 * Amazon banner request. Requests are throttled through static fields shared by every instance.
 */
package com.zenrolio.foundation.advertising.amazon;

import android.app.Activity;

import com.zenrolio.foundation.advertising.admob.mediation.BaseCustomEventBanner;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.AmazonBannerAdUnitConfiguration;
import com.zenrolio.foundation.android.advertising.cache.BannerAdRequest;
import com.zenrolio.foundation.android.advertising.cache.NoBannerAdRequest;
import com.zenrolio.foundation.android.util.DeviceUtils;
import com.zenrolio.foundation.time.Clock;
import com.zenrolio.foundation.logging.LogFacade;
import com.zenrolio.foundation.logging.LoggerFactory;
import com.zenrolio.foundation.layout.Size;

import org.json.JSONException;
import org.json.JSONObject;

public class AmazonAdmobAdapter extends BaseCustomEventBanner {
    private static final LogFacade log = LoggerFactory.createLogger("AmazonAdmobAdapter");

    /**
     * Key and time of the last accepted request, shared across instances; a skipped request does
     * not update them.
     */
    private static String lastRequestedAdKey;
    private static long lastRequestTimeMillis;

    public static final Size[] CANDIDATE_SIZES = new Size[]{ADSIZE_600x90, ADSIZE_320x50};

    public AmazonAdmobAdapter() {
        super(log);
    }

    @Override
    protected Size[] getCandidateSizes(JSONObject parameter) {
        return CANDIDATE_SIZES;
    }

    @Override
    protected Size selectBestSize(Size availableSpace, Size[] candidates) {
        return AmazonBannerAdUnitConfiguration.selectBestSize(availableSpace, candidates);
    }

    @Override
    protected Size getDefaultSize() {
        return ADSIZE_320x50;
    }

    @Override
    protected BannerAdRequest createBannerAdRequest(Activity activity, Size availableSpace, JSONObject parameter, Size size) throws JSONException {
        final String adId = extractAdUnitId(parameter);
        final long time = Clock.currentMillis();
        // A repeat of the same id within 15 seconds gets the no-op request. With an accepted
        // request at 1000 ms, a repeat at 10000 ms is skipped, while one at 16000 ms goes ahead
        // and starts a new window.
        if (adId.equals(lastRequestedAdKey) && time - lastRequestTimeMillis < 15000) {
            return NoBannerAdRequest.INSTANCE;
        }

        lastRequestedAdKey = adId;
        lastRequestTimeMillis = time;

        // optDouble yields NaN when the key is missing, and allow728x90 defaults to false.
        double floor = parameter.optDouble("floor");
        boolean allowLeaderboard = parameter.optBoolean("allow728x90", false);
        return AmazonCacheableBannerAdRequest.create(activity, availableSpace, adId, size, floor, allowLeaderboard, getUserTargetingInformation());
    }

    @Override
    protected Class<? extends AdUnitConfiguration> getAdType() {
        return AmazonBannerAdUnitConfiguration.class;
    }

    private String extractAdUnitId(JSONObject parameter) throws JSONException {
        String id = null;

        // On Amazon devices a kindle_id entry comes first. Elsewhere, or when that entry is
        // absent, the required id entry is used, and getString throws JSONException if it is
        // missing.
        if (DeviceUtils.isAmazonDevice()) {
            id = parameter.optString("kindle_id", null);
        }

        if (id == null) {
            id = parameter.getString("id");
        }

        return id;
    }
}
