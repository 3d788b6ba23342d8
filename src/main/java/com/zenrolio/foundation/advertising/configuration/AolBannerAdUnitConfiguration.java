package com.zenrolio.foundation.advertising.configuration;

import com.zenrolio.foundation.layout.Size;
import com.zenrolio.foundation.util.StringHelper;

/**
 * AdUnitConfiguration used to configure an AOL banner ad.
 */
@AdUnitProvider(name = "AolBanner")
public class AolBannerAdUnitConfiguration extends AdUnitConfiguration
{
    public static final String APP_NAME = "Examplesoft Android";

    /**
     * Supported ad sizes for AOL ads.
     */
    public enum AdSize
    {
        AD_SIZE_320x50(320, 50),
        AD_SIZE_728x90(728, 90);

        private int width;
        private int height;

        AdSize(int width, int height)
        {
            this.width = width;
            this.height = height;
        }

        public final int getWidth()
        {
            return width;
        }

        public final int getHeight()
        {
            return height;
        }

        /**
         * @return Ad size aspect ratio
         */
        public float getAspectRatio()
        {
            return ((float) width) / height;
        }
        
        /**
         * @return Ad size.
         */
        public Size getSize()
        {
            return new Size(width, height);
        }
        
    }

    private final AdSize adSize;

    /**
     * Construct an AOL ad configuration.
     * 
     * @param adUnitId Unique Id of AOL ad.
     * @param adSize Supported AOL ad size.
     */
    public AolBannerAdUnitConfiguration(String adUnitId, AdSize adSize)
    {
        this(adUnitId, adSize, AdUnitOptions.Default);
    }

    /**
     * Construct an AOL ad configuration.
     * 
     * @param adUnitId Unique Id of AOL ad.
     * @param adSize Supported AOL ad size.
     * @param options Options for this ad
     */
    private AolBannerAdUnitConfiguration(String adUnitId, AdSize adSize, AdUnitOptions options)
    {
        super(adUnitId, options);
        
        if(adSize == null)
        {
            throw new UnsupportedOperationException("Cannot have null ad size");
        }
        
        this.adSize = adSize;
    }

    /**
     * @return Ad size.
     */
    public final AdSize getAdSize()
    {
        return adSize;
    }
    
    /**
     * Best size of an ad to fit in space.
     * 
     * @param space Space to fit.
     * @return The best size.
     */
    public static AdSize BestSizeFor(Size space)
    {
        AdSize adSize;
        // The choice is by width alone, so a space at least 728 wide picks the leaderboard
        // regardless of height.
        if (space.width >= ADSIZE_728x90.width)
        {
            adSize = AdSize.AD_SIZE_728x90;
        }
        else
        {
            adSize = AdSize.AD_SIZE_320x50;
        }

        return adSize;
    }

    @Override
    public AdUnitConfiguration reconfigureWithShowRate(float fraction, int softTimeoutSeconds)
    {
        return new AolBannerAdUnitConfiguration(getAdUnitId(), adSize, this.reconfigureWithOptions(fraction, softTimeoutSeconds));
    }

    @Override
    public String getId()
    {
        return StringHelper.concat("Aol ", adSize.getWidth(), "x", adSize.getHeight());
    }

    @Override
    public Size getActualAdSize()
    {
        return adSize.getSize();
    }
}
