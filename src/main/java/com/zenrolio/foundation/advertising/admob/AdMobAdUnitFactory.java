/*
 * Builds AdMobAdUnit banners from AdMobBannerAdUnitConfiguration. It holds the context, execution
 * context, bid coordinator and targeting that every unit it creates shares. Each configuration's
 * size enum is translated both to an SDK AdSize and to a dp Size carrying the enum's width and
 * height.
 */
package com.zenrolio.foundation.advertising.admob;

import android.content.Context;

import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.configuration.AdMobBannerAdUnitConfiguration;
import com.zenrolio.foundation.advertising.provider.IAdUnit;
import com.zenrolio.foundation.advertising.provider.IAdUnitFactory;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.android.advertising.interstitial.BidCoordinator;
import com.zenrolio.foundation.layout.Size;
import com.google.android.gms.ads.AdSize;

public class AdMobAdUnitFactory implements IAdUnitFactory<AdMobBannerAdUnitConfiguration>
{
    private final Context context;
    private final IUserTargetingInformation userTargetingInformation;
    private final IAdExecutionContext adExecutionContext;
    private final BidCoordinator bidCoordinator;

    public AdMobAdUnitFactory(Context context, IAdExecutionContext adExecutionContext, BidCoordinator bidCoordinator, IUserTargetingInformation userTargetingInformation)
    {
        this.context = context;
        this.userTargetingInformation = userTargetingInformation;
        this.adExecutionContext = adExecutionContext;
        this.bidCoordinator = bidCoordinator;
    }

    @Override
    public IAdUnit create(AdMobBannerAdUnitConfiguration config)
    {
        AdMobBannerAdUnitConfiguration.AdSize newAdMobAdSize = config.getAdSize();
        AdSize adMobAdSize = getAdMobAdSizeFor(newAdMobAdSize);
        // The dp Size copies the width and height that the configuration's size enum reports.
        Size adSize = new Size(newAdMobAdSize.getWidth(), newAdMobAdSize.getHeight());

        // The unit id and target label come directly from the configuration; the other arguments
        // are the ones held by this factory.
        return AdMobAdUnit.create(context, adExecutionContext, bidCoordinator, config.getAdUnitId(), adMobAdSize, adSize,
                userTargetingInformation, config.getTargetLabel());
    }

    /**
     * Exact sizes are checked before isSmart. BannerAd320x50 maps to BANNER, BannerAd468x60 to
     * FULL_BANNER and BannerAd728x90 to LEADERBOARD, and a smart size maps to SMART_BANNER. Any
     * other value throws UnsupportedOperationException, which propagates out of create.
     */
    private static AdSize getAdMobAdSizeFor(AdMobBannerAdUnitConfiguration.AdSize newAdMobAdSize)
    {
        AdSize adMobAdSize;
        if (newAdMobAdSize == AdMobBannerAdUnitConfiguration.AdSize.BannerAd320x50)
        {
            adMobAdSize = AdSize.BANNER;
        }
        else if (newAdMobAdSize == AdMobBannerAdUnitConfiguration.AdSize.BannerAd468x60)
        {
            adMobAdSize = AdSize.FULL_BANNER;
        }
        else if (newAdMobAdSize == AdMobBannerAdUnitConfiguration.AdSize.BannerAd728x90)
        {
            adMobAdSize = AdSize.LEADERBOARD;
        }
        else if (newAdMobAdSize.isSmart())
        {
            adMobAdSize = AdSize.SMART_BANNER;
        }
        else
        {
            throw new UnsupportedOperationException();
        }

        return adMobAdSize;
    }

}
