/*
 * AdMob custom banner event that serves Amazon DTB ads through a shared BidCoordinator. The base
 * class calls these overrides for size choice, the default size and the configuration type.
 * createBannerAdRequest reads the slot and app ids, plus an optional lifespan, bid timeout and
 * wait flag, from the server JSON. It builds the DTB request and registers it with the coordinator
 * under the "amazon" key. What it returns is the coordinator's request, not the DTB request
 * itself.
 */
package com.zenrolio.foundation.advertising.amazon;

import android.app.Activity;

import com.zenrolio.foundation.advertising.admob.adapter.amazon.AmazonDTBCacheableBannerAdRequest;
import com.zenrolio.foundation.advertising.admob.mediation.BaseCustomEventBanner;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.AmazonBannerAdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.AmazonDTBAdUnitConfiguration;
import com.zenrolio.foundation.android.advertising.cache.BannerAdRequest;
import com.zenrolio.foundation.android.advertising.interstitial.BidCoordinator;
import com.zenrolio.foundation.layout.Size;
import com.zenrolio.foundation.logging.LogFacade;
import com.zenrolio.foundation.logging.LoggerFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class AmazonDTBAdmobAdapter extends BaseCustomEventBanner {

    private static final LogFacade log = LoggerFactory.createLogger("AmazonDTBAdmobAdapter");

    /**
     * Fixed size list, tried in this order by selectBestSize; the server's sizes JSON is ignored.
     */
    public static final Size[] CANDIDATE_SIZES = new Size[] { ADSIZE_600x90, ADSIZE_320x50 };

    public AmazonDTBAdmobAdapter() {
        super(log);
    }

    @Override
    protected Size[] getCandidateSizes(JSONObject sizes) {
        return CANDIDATE_SIZES;
    }

    @Override
    protected Size selectBestSize(Size maxSize, Size[] sizes) {
        // Uses the same size-selection rule as the Amazon banner configuration.
        return AmazonBannerAdUnitConfiguration.selectBestSize(maxSize, sizes);    
    }

    @Override
    protected Size getDefaultSize() {
        return ADSIZE_320x50;
    }

    @Override
    protected BannerAdRequest createBannerAdRequest(Activity activity, Size activitySize,
            JSONObject serverParameter, Size maxSize) throws JSONException {
        // getString throws JSONException when "slot" or "app" is missing, which aborts the
        // request. optDouble yields NaN for an absent "lifespan" or "bid_timeout".
        String slotId = serverParameter.getString("slot");
        String placementId = serverParameter.getString("app");
        double cacheLifespan = serverParameter.optDouble("lifespan");
        double bidTimeout = serverParameter.optDouble("bid_timeout");

        BidCoordinator bidCoordinator = getBidCoordinator();

        BannerAdRequest amazonDTBAdRequest = AmazonDTBCacheableBannerAdRequest.create(activity, bidCoordinator, activitySize, placementId, slotId, getUserTargetingInformation(), getMediatedAdHelperFactory(), cacheLifespan);

        // optBoolean gives false when "wait" is absent.
        boolean waitForBid = serverParameter.optBoolean("wait");
        // Earlier bids under the "amazon" key are dropped before the request is wrapped under the
        // same key.
        bidCoordinator.removeBidsFor("amazon");

        // The wait flag and bid timeout go to the coordinator, which decides what BannerAdRequest
        // the base class receives.
        return bidCoordinator.requestAd("amazon", activitySize, amazonDTBAdRequest, waitForBid, bidTimeout);
    }

    @Override
    protected Class<? extends AdUnitConfiguration> getAdType() {
        return AmazonDTBAdUnitConfiguration.class;
    }

}
