package com.zenrolio.foundation.advertising.configuration;

import com.zenrolio.foundation.layout.Size;

/**
 * AdUnitConfiguration used to configure an AdMob banner ad.
 */
@AdUnitProvider(name = "AdMobBanner")
public class AdMobBannerAdUnitConfiguration extends MediatorAdUnitConfiguration
{
    /**
     * Compared by reference in getId, so only the shared constants or a smart size get a specific
     * name.
     */
    private final AdSize adSize;
    
    /**
     * Constructs an ad mob ad configuration.
     * 
     * @param adUnitId Unique Id of ad mob ad.
     * @param adSize Supported AdMob ad size.
     */
    public AdMobBannerAdUnitConfiguration(String adUnitId, AdSize adSize)
    {
        this(adUnitId, adSize, AdUnitOptions.Default);
    }

    /**
     * Constructs an ad mob ad configuration.
     * 
     * @param adUnitId Unique Id of ad mob ad.
     * @param adSize AdMob ad size.
     * @param options Options for this ad.
     */
    public AdMobBannerAdUnitConfiguration(String adUnitId, AdSize adSize, AdUnitOptions options)
    {
        super(adUnitId, options);
        this.adSize = adSize;
    }

    @Override
    public AdUnitConfiguration reconfigureWithShowRate(float fraction, int softTimeoutSeconds)
    {
        return new AdMobBannerAdUnitConfiguration(getAdUnitId(), adSize, reconfigureWithOptions(fraction, softTimeoutSeconds));
    }

    /**
     * @return AdMob ad size.
     */
    public AdSize getAdSize()
    {
        return adSize;
    }   

    /**
     * Converts a Size variable to a smart banner AdSize.
     * @param adSize Size of the banner.
     */
    public static AdSize createSmartSize(Size adSize)
    {
        // The width and height are truncated toward zero, so for example 320.9 x 50.5 becomes 320
        // x 50.
        return new AdSize((int) adSize.width, (int) adSize.height, true);
    }

    @Override
    public MediatorAdUnitConfiguration reconfigureWithName(String name)
    {
        // Unlike reconfigureWithOptions, this replaces the settings name while keeping the show
        // rate, timeout and fixed size.
        AdUnitOptions options = new AdUnitOptions(name, getShowRate(), getSoftTimeoutSeconds(), getFixedSizeDp());
        return new AdMobBannerAdUnitConfiguration(getAdUnitId(), adSize, options);
    }

    @Override
    public String getId()
    {
        // The identity checks come first, so a size that matches one of the constants is never
        // reported as a smart banner.
        return adSize == AdSize.BannerAd320x50 ? "AdMob Banner" : 
               adSize == AdSize.BannerAd468x60 ? "AdMob IAB Banner" :
               adSize == AdSize.BannerAd728x90 ? "AdMob IAB Leaderboard" :
               adSize.isSmart() ? "AdMob Smart Banner"
               : "AdMob Unknown";
    }

    @Override
    public AdUnitConfiguration optimizedForSpace(Size space)
    {
        // The space argument is ignored; the fixed size is always the ad's own size in dp.
        Size adSize = getAdSizeInDp();
        return new AdMobBannerAdUnitConfiguration(getAdUnitId(), this.adSize, reconfigureWithSize(adSize));
    }

    private Size getAdSizeInDp()
    {
        return new Size(adSize.getWidth(), adSize.getHeight());
    }

    @Override
    public Size getActualAdSize()
    {
        return getAdSizeInDp();
    }

    
    /**
     * AdMob ad size.
     */
    public static class AdSize
    {
        public static final AdSize BannerAd320x50 = new AdSize(320, 50);
        public static final AdSize BannerAd468x60 = new AdSize(468, 60);
        public static final AdSize BannerAd728x90 = new AdSize(728, 90);
        
        private final int width;
        private final int height;
        private final boolean smart;

        private AdSize(int width, int height)
        {
            this(width, height, false);
        }

        private AdSize(int width, int height, boolean smart)
        {
            this.width = width;
            this.height = height;
            this.smart = smart;
        }

        /**
         * @return Ad size width.
         */
        public int getWidth()
        {
            return width;
        }

        /**
         * @return Ad size height.
         */
        public int getHeight()
        {
            return height;
        }

        /**
         * @return True for smart size.
         */
        public boolean isSmart()
        {
            return smart;
        }
    }
}
