/*
 * Lets an AdMob-style custom-event banner base class serve Millennial banners. The base class asks
 * this adapter for candidate sizes, then for a banner request at one chosen size, and for the
 * configuration type the request belongs to. The request is built only when
 * MillennialAdProvider.canDisplayAds() allows it. Otherwise the shared no-op request is returned,
 * so the base class always gets a non-null request.
 */
package com.zenrolio.foundation.advertising.millennial;

import android.app.Activity;

import com.zenrolio.foundation.advertising.admob.mediation.BaseCustomEventBanner;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.MillennialBannerAdUnitConfiguration;
import com.zenrolio.foundation.android.advertising.cache.BannerAdRequest;
import com.zenrolio.foundation.android.advertising.cache.NoBannerAdRequest;
import com.zenrolio.foundation.logging.LogFacade;
import com.zenrolio.foundation.logging.LoggerFactory;
import com.zenrolio.foundation.layout.Size;

import org.json.JSONException;
import org.json.JSONObject;

public class MillennialAdmobCustomAdapter extends BaseCustomEventBanner
{
    private static final LogFacade log = LoggerFactory.createLogger("MillennialAdmobCustomAdapter");

    /**
     * Offered for every request, whatever the JSON data holds, in this order: leaderboard first,
     * then the phone banner.
     */
    public static final Size[] CANDIDATE_SIZES_ALL =
        new Size[] { ADSIZE_728x90, ADSIZE_320x50 };

    public MillennialAdmobCustomAdapter()
    {
        super(log);
    }

    @Override
    protected Size[] getCandidateSizes(JSONObject jsonData)
    {
        return CANDIDATE_SIZES_ALL;
    }

    @Override
    protected BannerAdRequest createBannerAdRequest(Activity activity, Size size,
        JSONObject parameters, Size minSize) throws JSONException
    {
        // The no-op singleton is the fallback, so a disabled provider yields a harmless request
        // instead of null.
        BannerAdRequest bannerAdRequest = NoBannerAdRequest.INSTANCE;
        if (MillennialAdProvider.canDisplayAds())
        {
            // getString throws JSONException when "id" is absent, and the throws clause passes it
            // to the base class. It is only read when ads can be displayed.
            String id = parameters.getString("id");
            // minSize is not used. The chosen size and the id go straight into the Millennial path
            // of the cacheable request factory.
            bannerAdRequest = MillennialCacheableBannerAdRequest.createForMillennial(activity,
                getExecutionContext(), size, id, getUserTargetingInformation());
        }
        return bannerAdRequest;
    }

    @Override
    protected Class<? extends AdUnitConfiguration> getAdType()
    {
        return MillennialBannerAdUnitConfiguration.class;
    }
}
