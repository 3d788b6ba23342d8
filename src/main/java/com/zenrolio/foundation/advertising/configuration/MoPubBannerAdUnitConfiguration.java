/*
 * Immutable like the other ad unit configurations: both reconfigure methods return a new instance
 * with the same ad unit id and size. reconfigureWithName copies show rate, soft timeout and fixed
 * size from the current options and replaces only the name. reconfigureWithShowRate leaves
 * rebuilding the options to the base class.
 */
package com.zenrolio.foundation.advertising.configuration;

import com.zenrolio.foundation.layout.Size;

/**
 * AdUnitConfiguration used to configure a MoPub banner ad.
 */
@AdUnitProvider(name = "MoPubBanner")
public class MoPubBannerAdUnitConfiguration extends MediatorAdUnitConfiguration
{
    /**
     * Supported MoPub ad sizes.
     */
    public enum AdSize
    {
        Banner320x50(ADSIZE_320x50),
        Banner728x90(ADSIZE_728x90);

        private final Size size;

        AdSize(Size size)
        {
            this.size = size;
        }

        /**
         * @return Size in dp.
         */
        public Size getSize()
        {
            return size;
        }
    }

    private final AdSize adSize;

    public MoPubBannerAdUnitConfiguration(String adUnitId, AdSize adSize, AdUnitOptions options)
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
        return new MoPubBannerAdUnitConfiguration(getAdUnitId(), adSize, reconfigureWithOptions(showRate, softTimeoutSeconds));
    }

    @Override
    public MediatorAdUnitConfiguration reconfigureWithName(String name)
    {
        // Argument order is name, show rate, soft timeout, fixed size.
        AdUnitOptions options = new AdUnitOptions(name, getShowRate(), getSoftTimeoutSeconds(), getFixedSizeDp());
        return new MoPubBannerAdUnitConfiguration(getAdUnitId(), adSize, options);
    }

    @Override
    public String getId()
    {
        // Any size other than Banner728x90 is named "MoPub 320x50".
        return adSize == AdSize.Banner728x90 ? "MoPub 728x90" : "MoPub 320x50";
    }

    @Override
    public Size getActualAdSize()
    {
        // The Size held by the enum constant, in dp.
        return adSize.getSize();
    }
}
