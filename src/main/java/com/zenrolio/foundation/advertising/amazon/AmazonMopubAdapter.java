/*
 * MoPub custom banner event that builds Amazon banner requests from MoPub server extras. The base
 * class calls extractAdUnitId and createAdRequest. The id comes from "kindle_id" on Amazon
 * devices, else from "id", else it is null. createAdRequest re-reads the extras to parse the floor
 * price and the 728x90 flag, which default to 0 and false.
 */
package com.zenrolio.foundation.advertising.amazon;

import android.content.Context;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.AmazonBannerAdUnitConfiguration;
import com.zenrolio.foundation.advertising.mopub.mediation.CustomMoPubMediationBaseBanner;
import com.zenrolio.foundation.android.advertising.cache.BannerAdRequest;
import com.zenrolio.foundation.android.util.DeviceUtils;
import com.zenrolio.foundation.layout.Size;
import com.zenrolio.foundation.logging.LogFacade;
import com.zenrolio.foundation.logging.LoggerFactory;

import java.util.Map;

public class AmazonMopubAdapter extends CustomMoPubMediationBaseBanner {

    private static final LogFacade log = LoggerFactory.createLogger("AmazonMopubAdapter");

    public AmazonMopubAdapter() {
        super(log);
    }

    @Override
    protected Class<? extends AdUnitConfiguration> getMediatedAdType() {
        return AmazonBannerAdUnitConfiguration.class;
    }

    @Override
    protected String extractAdUnitId(Map<String, String> serverExtras) {
        // Example: with extras {id: "A", kindle_id: "K"}, an Amazon device gets "K" and any other
        // device gets "A"; an Amazon device with only "id" gets "A".
        if (DeviceUtils.isAmazonDevice() && serverExtras.containsKey(AmazonCacheableBannerAdRequest.AD_UNIT_KINDLE_ID_KEY)) {
            return serverExtras.get(AmazonCacheableBannerAdRequest.AD_UNIT_KINDLE_ID_KEY);
        } else if (serverExtras.containsKey(AmazonCacheableBannerAdRequest.AD_UNIT_ID_KEY)) {
            return serverExtras.get(AmazonCacheableBannerAdRequest.AD_UNIT_ID_KEY);
        } else {
            // Neither key present gives null; the base class receives that as the ad unit id.
            return null;
        }
    }

    @Override
    protected BannerAdRequest createAdRequest(Context context, 
            Size screenResolution,
            String adUnitId,
            Size maxSize) {
        // Extras come from the base class's stored server extras, not from a parameter.
        Map<String, String> extras = getServerExtras();
        double floor = extractFloor(extras);
        boolean allow728x90 = extractAllow728x90(extras);

        return AmazonCacheableBannerAdRequest.create(context,
                screenResolution,
                adUnitId,
                maxSize,
                floor,
                allow728x90,
                getUserTargetingInformation());
    }

    /**
     * Boolean.parseBoolean accepts only "true" in any letter case, so "1" or "yes" give false.
     */
    private boolean extractAllow728x90(final Map<String, String> extras) {
        return extras.containsKey(AmazonCacheableBannerAdRequest.AD_ALLOW_728x90_KEY)
                && Boolean.parseBoolean(extras.get(AmazonCacheableBannerAdRequest.AD_ALLOW_728x90_KEY));
    }

    /**
     * Example: "2.5" gives 2.5; a missing key gives 0; "abc" is logged as an error and also gives
     * 0.
     */
    private double extractFloor(final Map<String, String> extras) {
        double floor = 0d;
        if (extras.containsKey(AmazonCacheableBannerAdRequest.AD_FLOOR)) {
            try {
                floor = Double.parseDouble(extras.get(AmazonCacheableBannerAdRequest.AD_FLOOR));
            } catch (NumberFormatException e) {
                log.error("Error parsing Amazon floor price value", e);
            }
        }

        return floor;
    }
}
