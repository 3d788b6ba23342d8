/*
 * Custom event banner that serves an AdMob banner through the cacheable banner request. It reads
 * the ad unit id from the event's JSON parameters and reports its type as the AdMob banner
 * configuration.
 */
package com.zenrolio.foundation.advertising.admob;

import android.app.Activity;

import com.zenrolio.foundation.advertising.admob.mediation.BaseCustomEventBanner;
import com.zenrolio.foundation.advertising.configuration.AdMobBannerAdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.android.advertising.cache.BannerAdRequest;
import com.zenrolio.foundation.logging.LoggerFactory;
import com.zenrolio.foundation.logging.LogFacade;
import com.zenrolio.foundation.layout.Size;

import org.json.JSONException;
import org.json.JSONObject;

public class AdmobCustomAdmobAdapter extends BaseCustomEventBanner
{
    private static final LogFacade log = LoggerFactory.createLogger("AdmobCustomAdmobAdapter");
    /**
     * Empty, so getCandidateSizes offers no sizes, whatever the parameters.
     */
    private static final Size[] CANDIDATE_SIZES = new Size[] { };

    public AdmobCustomAdmobAdapter()
    {
        super(log);
    }

    @Override
    protected Size[] getCandidateSizes(JSONObject parameters)
    {
        return CANDIDATE_SIZES;
    }

    @Override
    protected Size getDefaultSize()
    {
        return ADSIZE_320x50;
    }

    @Override
    protected BannerAdRequest createBannerAdRequest(Activity activity, Size defaultSize, JSONObject parameters, Size actualSize) throws JSONException
    {
        // getString throws JSONException when the "id" key is absent, and this method passes the
        // exception on to its caller.
        String adUnitId = parameters.getString("id");
        // Targeting comes from the base class, and the request uses actualSize as the AdView's
        // size.
        return AdmobCacheableBannerAdRequest.create(activity, adUnitId, actualSize, getUserTargetingInformation());
    }

    @Override
    protected Class<? extends AdUnitConfiguration> getAdType()
    {
        return AdMobBannerAdUnitConfiguration.class;
    }
}
