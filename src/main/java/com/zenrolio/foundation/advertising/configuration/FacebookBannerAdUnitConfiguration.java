package com.zenrolio.foundation.advertising.configuration;

import com.zenrolio.foundation.layout.Size;

/**
 * AdUnitConfiguration used to configure a Facebook banner ad.
 */
@AdUnitProvider(name = "FacebookBanner")
public class FacebookBannerAdUnitConfiguration extends AdUnitConfiguration
{
    private final AdSize adSize;
    
    /**
     * Contructs an Facebook ad configuration.
     * 
     * @param adUnitId Unique Id of Facebook ad.
     * @param adSize Supported Facebook ad size.
     */
    public FacebookBannerAdUnitConfiguration(String adUnitId, AdSize adSize)
    {
        this(adUnitId, adSize, AdUnitOptions.Default);
    }
    
    /**
     * Contructs an Facebook ad configuration.
     * 
     * @param adUnitId Unique Id of Facebook ad.
     * @param adSize Supported Facebook ad size.
     * @param options Options for this ad.
     */
    public FacebookBannerAdUnitConfiguration(String adUnitId, AdSize adSize, AdUnitOptions options)
    {
        super(adUnitId, options);
        
        if(adSize == null)
        {
            throw new UnsupportedOperationException("Cannot have null ad size");
        }
        
        this.adSize = adSize;
    }

    @Override
    public AdUnitConfiguration reconfigureWithShowRate(float fraction, int softTimeoutSeconds)
    {
        return new FacebookBannerAdUnitConfiguration(getAdUnitId(), adSize, reconfigureWithOptions(fraction, softTimeoutSeconds));
    }

    @Override
    public String getId()
    {
        return adSize == AdSize.Banner320x50 ? "Facebook ad 320x50"
           :adSize == AdSize.BannerHeight50 ? "Facebook ad Height 50"
           :adSize == AdSize.BannerHeight90 ? "Facebook ad Height 90"
           :adSize == AdSize.BannerInterstitial ? "Facebook ad Interstitial"
           :"Facebook Unknown";
    }

    @Override
    public Size getActualAdSize()
    {
        return getAdSizeInDp();
    }
    
    private Size getAdSizeInDp()
    {
        Size size;
        switch (adSize)
        {
            // Banner320x50 and BannerHeight50 both map to 320x50.
            case Banner320x50:
                size = ADSIZE_320x50;
                break;
            case BannerHeight50:
                size = ADSIZE_320x50;
                break;
            case BannerHeight90:
                // BannerHeight90 is reported as 600x90.
                size = ADSIZE_600x90;
                break;
            default:
                // An interstitial has no banner size, so the result is null.
                size = null;
                break;
        }

        return size;
    }

    /**
     * @return Supported Facebook ad size.
     */
    public AdSize getAdSize()
    {
        return adSize;
    }
    
    /**
     * Selects a Facebook ad size that fits the supplied space. 
     * @param space Available ad space.
     * @return The best ad size to fit in the supplied space.
     */
    public static AdSize selectBestSize(Size space)
    {
        // BannerHeight90 is chosen only from the height, so it may be picked even when the space
        // is narrower than 600.
        return space.height >= 90 ? AdSize.BannerHeight90 : AdSize.BannerHeight50;
    }
    
    /**
     *  A Facebook ad size.
     */
    public enum AdSize
    {
        Banner320x50,
        BannerHeight50,
        BannerHeight90,
        BannerInterstitial,
    }
}
