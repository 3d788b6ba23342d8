/*
 * Each instance is immutable. reconfigureWithShowRate returns a new configuration with the same
 * site id and size, and options rebuilt by the base class from the new show rate and soft timeout.
 * The chosen AdSize fixes both the id text and the reported size: SIZE_728x90 gives "Millennial
 * 728x90" and a 728 by 90 Size.
 */
package com.zenrolio.foundation.advertising.configuration;

import com.zenrolio.foundation.layout.Size;

/**
 * AdUnitConfiguration used to configure a Millennial banner ad.
 */
@AdUnitProvider(name = "MillennialBanner")
public class MillennialBannerAdUnitConfiguration extends AdUnitConfiguration
{
    /**
     * Supported Millennial ad sizes.
     */
    public enum AdSize
    {
        SIZE_320x50(320, 50),
        SIZE_728x90(728, 90);

        private final int width;
        private final int height;

        AdSize(int width, int height)
        {
            this.width = width;
            this.height = height;
        }

        public int getWidth()
        {
            return width;
        }

        public int getHeight()
        {
            return height;
        }
    }

    /**
     * Fixed at construction; every reconfigured copy keeps it.
     */
    private final AdSize adSize;

    /**
     * @param adUnitId The Millennial site id.
     */
    public MillennialBannerAdUnitConfiguration(String adUnitId, AdSize adSize, AdUnitOptions options)
    {
        super(adUnitId, options);
        this.adSize = adSize;
    }

    public AdSize getAdSize()
    {
        return adSize;
    }

    @Override
    public AdUnitConfiguration reconfigureWithShowRate(float showRate, int softTimeoutSeconds)
    {
        return new MillennialBannerAdUnitConfiguration(getAdUnitId(), adSize, reconfigureWithOptions(showRate, softTimeoutSeconds));
    }

    @Override
    public String getId()
    {
        // Built from the enum's numbers, so a new size constant names itself.
        return "Millennial " + adSize.getWidth() + "x" + adSize.getHeight();
    }

    @Override
    public Size getActualAdSize()
    {
        // A new Size on each call, taken from the enum's width and height.
        return new Size(adSize.getWidth(), adSize.getHeight());
    }
}
