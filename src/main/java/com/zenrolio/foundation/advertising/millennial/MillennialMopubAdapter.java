/*
 * Lets a MoPub mediation banner base class serve Millennial banners. The base class supplies the
 * context, size and ad unit id. This adapter turns them into a cacheable Millennial banner request
 * and reports the configuration type that the request belongs to.
 */
package com.zenrolio.foundation.advertising.millennial;

import android.content.Context;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.MillennialBannerAdUnitConfiguration;
import com.zenrolio.foundation.advertising.mopub.mediation.CustomMoPubMediationBaseBanner;
import com.zenrolio.foundation.android.advertising.cache.BannerAdRequest;
import com.zenrolio.foundation.logging.LogFacade;
import com.zenrolio.foundation.logging.LoggerFactory;
import com.zenrolio.foundation.layout.Size;

public class MillennialMopubAdapter extends CustomMoPubMediationBaseBanner
{
    private static final LogFacade log = LoggerFactory.createLogger("MillennialMopubAdapter");

    /**
     * The logger is passed to the base class, which uses it for its own logging.
     */
    protected MillennialMopubAdapter()
    {
        super(log);
    }

    @Override
    protected Class<? extends AdUnitConfiguration> getMediatedAdType()
    {
        return MillennialBannerAdUnitConfiguration.class;
    }

    @Override
    protected BannerAdRequest createAdRequest(Context context, Size size, String adUnitId, Size minSize)
    {
        // Unlike the AdMob adapter, this builds a real request every time, with no canDisplayAds
        // gate and no JSON lookup. minSize is not used.
        return MillennialCacheableBannerAdRequest.createForMillennial(context, getExecutionContext(), size, adUnitId,
            getUserTargetingInformation());
    }
}
