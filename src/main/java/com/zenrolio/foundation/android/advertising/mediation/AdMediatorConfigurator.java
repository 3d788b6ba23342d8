/*
 * Builds the pool of banner ad unit configurations for a screen size and size class, with an
 * AdUnitIdProvider deciding which networks take part. A network is added only when its provider
 * support check passes, and entries follow a fixed order: AdMob mediation, MoPub mediation, MoPub
 * premium, Amazon, MoPub standard, Nexage, Millennial, Facebook, AdMob fill. LEADERBOARD selects
 * 728x90-class units. Other size classes use 320x50-class units, and several networks are skipped
 * when a 320x50 banner does not fit. Subclasses supply registerProviders.
 */
package com.zenrolio.foundation.android.advertising.mediation;

import com.zenrolio.foundation.advertising.configuration.AdMediatorConfiguration;
import com.zenrolio.foundation.advertising.configuration.AdMobBannerAdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.AdSizeClass;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.AdUnitOptions;
import com.zenrolio.foundation.advertising.configuration.AmazonBannerAdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.FacebookBannerAdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.IAdConfigurationVariant;
import com.zenrolio.foundation.advertising.configuration.MillennialBannerAdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.MoPubBannerAdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.NexageBannerAdUnitConfiguration;
import com.zenrolio.foundation.android.advertising.support.AdHelper;
import com.zenrolio.foundation.layout.Size;

import java.util.LinkedList;
import java.util.List;

public abstract class AdMediatorConfigurator implements IAdConfigurationVariant
{
    private final AdUnitIdProvider adUnitIds;

    public AdMediatorConfigurator(AdUnitIdProvider adUnitIds)
    {
        this.adUnitIds = adUnitIds;
    }

    @Override
    public abstract void registerProviders();


    @Override
    public AdMediatorConfiguration getAdConfiguration(Size size, AdSizeClass sizeClass)
    {
        // Entries keep insertion order, so the order of the checks below is the order they appear
        // in the configuration.
        List<AdUnitConfiguration> adPool = new LinkedList<AdUnitConfiguration>();

        // Size adjusted by AdHelper for the size class; every fit test, smart size and Amazon size
        // below uses this value rather than the raw size.
        Size adSize = AdHelper.withHeight(size, sizeClass);
        // Gates the non-leaderboard units of MoPub premium, MoPub standard, Millennial and
        // Facebook. When it is false and the class is not LEADERBOARD, those networks add nothing.
        boolean doesBannerFitScreen = AdUnitConfiguration.isGoodFit(AdUnitConfiguration.ADSIZE_320x50, adSize);

        AdUnitOptions adMobOptions = new AdUnitOptions(null, 1f, 5);

        // Unnamed options with priority 0, shared by the Nexage, Millennial and Facebook entries.
        AdUnitOptions passOnPriority = new AdUnitOptions(null, 0f, 5);

        if (adUnitIds.supportsAdmobMediation())
        {
            // For LEADERBOARD the leaderboard ID is used. It may be null even when mediation is
            // on, because support is decided by the banner ID alone.
            String adUnitId = null;
            if (sizeClass == AdSizeClass.LEADERBOARD)
            {
                adUnitId = adUnitIds.getAdMobMediatedLeaderboardAdUnitId();
            }
            else
            {
                adUnitId = adUnitIds.getAdMobMediatedBannerAdUnitId();
            }

            AdMobBannerAdUnitConfiguration.AdSize smartSize = AdMobBannerAdUnitConfiguration.createSmartSize(adSize);

            AdMobBannerAdUnitConfiguration providerAdMob = new AdMobBannerAdUnitConfiguration(adUnitId, smartSize,
                    new AdUnitOptions("AdMobWaterfall", 1f, 30));
            adPool.add(providerAdMob);
        }

        if (adUnitIds.supportsMopubMediation())
        {
            // MoPub mediation gets priority 0 when AdMob mediation is also present and 1 when it
            // is the only mediator. For example, with both IDs set AdMob is 1 and MoPub is 0.
            float moPubPriority;

            if (adUnitIds.supportsAdmobMediation())
            {
                moPubPriority = 0;
            }
            else
            {
                moPubPriority = 1;
            }

            String adUnitId = null;
            final MoPubBannerAdUnitConfiguration.AdSize MoPubAdSize;

            if (sizeClass == AdSizeClass.LEADERBOARD)
            {
                adUnitId = adUnitIds.getMoPubMediated728x90UnitId();
                MoPubAdSize = MoPubBannerAdUnitConfiguration.AdSize.Banner728x90;
            }
            else
            {
                adUnitId = adUnitIds.getMoPubMediated320x50UnitId();
                MoPubAdSize = MoPubBannerAdUnitConfiguration.AdSize.Banner320x50;
            }

            MoPubBannerAdUnitConfiguration premiumMoPub = new MoPubBannerAdUnitConfiguration(adUnitId, MoPubAdSize,
                    new AdUnitOptions("MoPubWaterfall", moPubPriority, 30));
            adPool.add(premiumMoPub);
        }


        // Premium needs the 320x50 premium ID to be enabled. With LEADERBOARD it then adds the
        // 728x90 unit whatever that ID is; otherwise it adds the 320x50 unit only if the banner
        // fits.
        if (adUnitIds.supportsMoPubPremiumAds())
        {
            if (sizeClass == AdSizeClass.LEADERBOARD)
            {
                MoPubBannerAdUnitConfiguration moPubPremium728x90 = new MoPubBannerAdUnitConfiguration(
                        adUnitIds.getMoPubPremium728x90UnitId(), MoPubBannerAdUnitConfiguration.AdSize.Banner728x90,
                        new AdUnitOptions("MoPubPremium", 1f, 5));
                adPool.add(moPubPremium728x90);
            }
            else if (doesBannerFitScreen)
            {
                MoPubBannerAdUnitConfiguration moPubPremium320x50 = new MoPubBannerAdUnitConfiguration(
                        adUnitIds.getMoPubPremium320x50UnitId(), MoPubBannerAdUnitConfiguration.AdSize.Banner320x50,
                        new AdUnitOptions("MoPubPremium", 1f, 5));
                adPool.add(moPubPremium320x50);
            }
        }

        // Amazon is added for every size class, with bestSizeFor picking its size from the
        // adjusted size.
        if (adUnitIds.supportsAmazonAds())
        {
            AmazonBannerAdUnitConfiguration amazonProvider = new AmazonBannerAdUnitConfiguration(
                    adUnitIds.getAmazonAdUnitId(), AmazonBannerAdUnitConfiguration.bestSizeFor(adSize));
            adPool.add(amazonProvider);
        }


        if (adUnitIds.supportsMopubStandardAds())
        {
            if (sizeClass == AdSizeClass.LEADERBOARD)
            {
                MoPubBannerAdUnitConfiguration moPub728x90 = new MoPubBannerAdUnitConfiguration(
                        adUnitIds.getMoPub728x90UnitId(), MoPubBannerAdUnitConfiguration.AdSize.Banner728x90,
                        new AdUnitOptions("MoPubStandard", 1f, 5));
                adPool.add(moPub728x90);
            }
            else if (doesBannerFitScreen)
            {
                MoPubBannerAdUnitConfiguration moPub320x50 = new MoPubBannerAdUnitConfiguration(
                        adUnitIds.getMoPub320x50UnitId(), MoPubBannerAdUnitConfiguration.AdSize.Banner320x50,
                        new AdUnitOptions("MoPubStandard", 1f, 5));
                adPool.add(moPub320x50);
            }
        }

        if (adUnitIds.supportsNexageAds())
        {
            // Also stores the DCN statically on the configuration class, alongside the per-unit
            // DCN passed below.
            NexageBannerAdUnitConfiguration.setGlobalDcn(adUnitIds.getNexageDcn());

            NexageBannerAdUnitConfiguration provider = new NexageBannerAdUnitConfiguration(adUnitIds.getNexageDcn(),
                    NexageBannerAdUnitConfiguration.positionFromAdSizeClass(sizeClass),
                    passOnPriority);
            adPool.add(provider);
        }

        if (adUnitIds.supportsMillennialAds())
        {
            if (sizeClass == AdSizeClass.LEADERBOARD)
            {
                MillennialBannerAdUnitConfiguration millennialLeaderboard = new MillennialBannerAdUnitConfiguration(
                        adUnitIds.getMillennialPublisherId(), MillennialBannerAdUnitConfiguration.AdSize.SIZE_728x90,
                        passOnPriority);
                adPool.add(millennialLeaderboard);
            }
            else if (doesBannerFitScreen)
            {
                MillennialBannerAdUnitConfiguration millennialStandard = new MillennialBannerAdUnitConfiguration(
                        adUnitIds.getMillennialPublisherId(), MillennialBannerAdUnitConfiguration.AdSize.SIZE_320x50,
                        passOnPriority);
                adPool.add(millennialStandard);
            }
        }

        if (adUnitIds.supportsFacebookAds())
        {
            if (sizeClass == AdSizeClass.LEADERBOARD)
            {
                FacebookBannerAdUnitConfiguration facebookProviderLeaderboard = new FacebookBannerAdUnitConfiguration(
                        adUnitIds.getFacebookAdUnitId(), FacebookBannerAdUnitConfiguration.AdSize.BannerHeight90,
                        passOnPriority);
                adPool.add(facebookProviderLeaderboard);
            }
            else if (doesBannerFitScreen)
            {
                FacebookBannerAdUnitConfiguration facebookProviderStandard = new FacebookBannerAdUnitConfiguration(
                        adUnitIds.getFacebookAdUnitId(), FacebookBannerAdUnitConfiguration.AdSize.BannerHeight50,
                        passOnPriority);
                adPool.add(facebookProviderStandard);
            }
        }

        // AdMob fill comes last and, like AdMob mediation, uses a smart size, so it has no fit
        // check.
        if (adUnitIds.supportsAdmobAds())
        {
            AdMobBannerAdUnitConfiguration.AdSize smartSize = AdMobBannerAdUnitConfiguration.createSmartSize(adSize);
            AdMobBannerAdUnitConfiguration ourOwnAdMob = new AdMobBannerAdUnitConfiguration(
                    adUnitIds.getAdMobFillAdUnitId(), smartSize, new AdUnitOptions("AdMobFill", 1f, 5));
            adPool.add(ourOwnAdMob);
        }

        // When no network is enabled the pool is empty and is passed on as is.
        AdMediatorConfiguration mediatorConfiguration = new AdMediatorConfiguration(adPool);
        return mediatorConfiguration;
    }

}
