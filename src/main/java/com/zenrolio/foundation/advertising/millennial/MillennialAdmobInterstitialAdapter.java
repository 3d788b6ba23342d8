/*
 * Lets an AdMob-style custom-event interstitial base class serve Millennial interstitials. It
 * reads the placement id from the mediation parameters and builds a cacheable Millennial
 * interstitial request. When MillennialAdProvider.canDisplayAds() is false, it returns the shared
 * no-op request.
 */
package com.zenrolio.foundation.advertising.millennial;

import android.app.Activity;

import com.zenrolio.foundation.advertising.admob.mediation.BaseCustomEventInterstitial;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.MillennialBannerAdUnitConfiguration;
import com.zenrolio.foundation.android.advertising.cache.InterstitialAdRequest;
import com.zenrolio.foundation.android.advertising.cache.NoInterstitialAdRequest;
import com.zenrolio.foundation.logging.LogFacade;
import com.zenrolio.foundation.logging.LoggerFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class MillennialAdmobInterstitialAdapter extends BaseCustomEventInterstitial
{
    private static final LogFacade log = LoggerFactory.createLogger("MillennialAdmobInterstitialAdapter");

    public MillennialAdmobInterstitialAdapter()
    {
        super(log);
    }

    @Override
    protected InterstitialAdRequest createInterstitialAdRequest(Activity activity, JSONObject parameters)
        throws JSONException
    {
        // Starts as the no-op singleton, so the method never returns null, even when ads are
        // disabled.
        InterstitialAdRequest interstitialAdRequest = NoInterstitialAdRequest.INSTANCE;
        if (MillennialAdProvider.canDisplayAds())
        {
            // The key equals MillennialCacheableInterstitialAdRequest.PLACEMENT_ID_KEY. If it is
            // missing, getString throws JSONException, and the throws clause passes it to the
            // caller.
            String id = parameters.getString("placement_id");
            // The targeting information comes from the base class. The create call also starts the
            // Millennial SDK if it is not yet running.
            interstitialAdRequest = MillennialCacheableInterstitialAdRequest.create(activity, id, getUserTargetingInformation());
        }
        return interstitialAdRequest;
    }

    @Override
    protected Class<? extends AdUnitConfiguration> getAdType()
    {
        return MillennialBannerAdUnitConfiguration.class;
    }
}
