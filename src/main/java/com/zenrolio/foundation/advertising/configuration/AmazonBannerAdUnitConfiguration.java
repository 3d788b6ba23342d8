package com.zenrolio.foundation.advertising.configuration;

import com.zenrolio.foundation.layout.Size;
import com.zenrolio.foundation.util.StringHelper;

/**
 * AdUnitConfiguration used to configure an amazon banner ad.
 */
@AdUnitProvider(name = "AmazonBanner", requiredDisplayTime = 30)
public class AmazonBannerAdUnitConfiguration extends AdUnitConfiguration
{
    /**
     * Supported ad sizes for Ad Unit ads.
     */
    public enum AdSize
    {
        AD_SIZE_320x50(320, 50),
        AD_SIZE_600x90(600, 90),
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
            return ((float)width) / height;
        }
    }

    private final AdSize adSize;

    /**
     * Construct an amazon banner ad configuration.
     * 
     * @param adUnitId Unique id of the ad provider.
     * @param adSize Supported ad size.
     */
    public AmazonBannerAdUnitConfiguration(String adUnitId, AdSize adSize)
    {
        this(adUnitId, adSize, AdUnitOptions.Default);
    }

    /**
     * Construct an amazon banner ad configuration.
     * 
     * @param adUnitId Unique id of the ad provider.
     * @param adSize Supported ad size.
     * @param options Ad unit options.
     */
    public AmazonBannerAdUnitConfiguration(String adUnitId, AdSize adSize, AdUnitOptions options)
    {
        super(adUnitId, options);
        
        if(adSize == null)
        {
            // The check runs after super, so a provider that is not registered fails first with a
            // RuntimeException.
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
    public static AdSize bestSizeFor(Size space)
    {
        AdSize adSize;
        // The 533 threshold allows up to a 10% shortfall from the width of a 600x90 ad.
        // AD_SIZE_728x90 is never chosen here.
        if (space.height >= 90 && space.width >= 533)
        {
            adSize = AdSize.AD_SIZE_600x90;
        }
        else
        {
            adSize = AdSize.AD_SIZE_320x50;
        }

        return adSize;
    }

    @Override
    public AdUnitConfiguration reconfigureWithShowRate(float showRate, int softTimeoutSeconds)
    {
        return new AmazonBannerAdUnitConfiguration(getAdUnitId(), adSize, reconfigureWithOptions(showRate, softTimeoutSeconds));
    }

    @Override
    public String getId()
    {
        return StringHelper.concat("Amazon ", adSize.getWidth(), "x", adSize.getHeight());
    }

    @Override
    public AdUnitConfiguration optimizedForSpace(Size space)
    {
        // The aspect ratio is kept when resizing, for example 600/90 ≈ 6.67.
        Size optimized = space.withAspectRatio(adSize.getAspectRatio());
        return new AmazonBannerAdUnitConfiguration(getAdUnitId(), adSize, reconfigureWithSize(optimized));
    }

    @Override
    public Size getActualAdSize()
    {
        return new Size(adSize.width, adSize.height);
    }

    public static Size selectBestSize(Size space, Size... adSizes)
    {
        Size bestSize = null;
        if (space.height >= 90)
        {
            for (Size adSize : adSizes)
            {
                // Only 90-high sizes are considered. The result moves to a wider size while it
                // stays under the space width, or to a narrower one while the current choice is
                // wider than the space.
                if (adSize.height == 90 && (bestSize == null || bestSize.width < adSize.width && adSize.width < space.width || bestSize.width > adSize.width
                        && bestSize.width > space.width))
                {
                    bestSize = adSize;
                }
            }
        }

        // When the space is under 90 high or no size is 90 high, this falls back to the generic
        // area-based choice.
        return bestSize == null ? AdUnitConfiguration.selectBestSize(space, adSizes) : bestSize;
    }
}
