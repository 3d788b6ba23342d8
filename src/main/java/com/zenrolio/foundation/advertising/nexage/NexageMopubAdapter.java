/*
 * Lets MoPub mediation serve Nexage banners. The base banner obtains an ad unit id under the key
 * named by getAdUnitIdKey. This adapter combines that id with the "dcn" server extra into a
 * cacheable Millennial request for Nexage. It reports the Nexage banner configuration as its
 * mediated type.
 */
package com.zenrolio.foundation.advertising.nexage;

import android.content.Context;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.NexageBannerAdUnitConfiguration;
import com.zenrolio.foundation.advertising.millennial.MillennialCacheableBannerAdRequest;
import com.zenrolio.foundation.advertising.mopub.mediation.CustomMoPubMediationBaseBanner;
import com.zenrolio.foundation.android.advertising.cache.BannerAdRequest;
import com.zenrolio.foundation.logging.LogFacade;
import com.zenrolio.foundation.logging.LoggerFactory;
import com.zenrolio.foundation.layout.Size;

public class NexageMopubAdapter extends CustomMoPubMediationBaseBanner {

    private static final LogFacade log = LoggerFactory.createLogger("NexageMopubAdapter");

    protected NexageMopubAdapter() {
        super(log);
    }

    @Override
    protected Class<? extends AdUnitConfiguration> getMediatedAdType() {
        return NexageBannerAdUnitConfiguration.class;
    }

    @Override
    protected String getAdUnitIdKey() {
        // Names the server extra that supplies the ad unit id; here that is the position, which
        // createAdRequest forwards as the Nexage position.
        return "position";
    }

    @Override
    protected BannerAdRequest createAdRequest(Context context, Size size, String adUnitId, Size maxSize) {
        // The DCN is read straight from the server extras rather than through the ad unit id key.
        String dcn = getServerExtras().get("dcn");
        return MillennialCacheableBannerAdRequest.createForNexage(context, getExecutionContext(), size, adUnitId, dcn, getUserTargetingInformation());
    }
}
