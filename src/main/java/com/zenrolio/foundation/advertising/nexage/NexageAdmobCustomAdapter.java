/*
 * Lets AdMob mediation serve Nexage banners. The custom-event banner base asks for candidate
 * sizes, then for a request for the size it chose. This adapter builds a cacheable Millennial
 * request for Nexage from the position and DCN server parameters. When Millennial cannot display
 * ads, the shared NoBannerAdRequest instance is returned instead.
 */
package com.zenrolio.foundation.advertising.nexage;

import android.app.Activity;

import com.zenrolio.foundation.advertising.admob.mediation.BaseCustomEventBanner;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.NexageBannerAdUnitConfiguration;
import com.zenrolio.foundation.advertising.millennial.MillennialAdProvider;
import com.zenrolio.foundation.advertising.millennial.MillennialCacheableBannerAdRequest;
import com.zenrolio.foundation.android.advertising.cache.BannerAdRequest;
import com.zenrolio.foundation.android.advertising.cache.NoBannerAdRequest;
import com.zenrolio.foundation.logging.LogFacade;
import com.zenrolio.foundation.logging.LoggerFactory;
import com.zenrolio.foundation.layout.Size;

import org.json.JSONException;
import org.json.JSONObject;

public class NexageAdmobCustomAdapter extends BaseCustomEventBanner {

    private static final LogFacade log = LoggerFactory.createLogger("NexageAdmobCustomAdapter");

    public NexageAdmobCustomAdapter() {
        super(log);
    }

    /**
     * Sizes offered to the base class, with the 728x90 leaderboard listed before the 320x50
     * banner.
     */
    public static final Size[] CANDIDATE_SIZES_ALL = {ADSIZE_728x90, ADSIZE_320x50};

    @Override
    protected Size[] getCandidateSizes(JSONObject parameter) {
        // The same array is returned for every parameter object.
        return CANDIDATE_SIZES_ALL;
    }

    @Override
    protected BannerAdRequest createBannerAdRequest(Activity activity, Size size, JSONObject parameter, Size localSize)
            throws JSONException {

        // Checked before any parameter is read, so a missing position cannot throw while ads are
        // disabled.
        if (!MillennialAdProvider.canDisplayAds()) {
            return NoBannerAdRequest.INSTANCE;
        }

        // getString throws JSONException when "position" is missing, and the method passes that
        // exception on as declared.
        String position = parameter.getString("position");
        // optString does not throw for a missing "dcn", so the DCN is optional while the position
        // is required.
        String dcn = parameter.optString("dcn");

        // Uses the size chosen by the base class; the execution context and targeting data also
        // come from the base.
        return MillennialCacheableBannerAdRequest.createForNexage(activity, getExecutionContext(), size, position, dcn,
                getUserTargetingInformation());
    }

    @Override
    protected Class<? extends AdUnitConfiguration> getAdType() {
        return NexageBannerAdUnitConfiguration.class;
    }
}
