package com.zenrolio.foundation.advertising.configuration;

import com.zenrolio.foundation.layout.Size;
import com.zenrolio.foundation.util.StringHelper;

/**
 * AdUnitConfiguration used to configure AdMarvel banner ads
 */
@AdUnitProvider(name = "AdMarvelBanner")
public class AdMarvelBannerAdUnitConfiguration extends AdUnitConfiguration
{
    private final String partnerId;
    private final Size adSizeDp;

    /**
     * Constructs an Ad Marvel ad configuration.
     *
     * @param partnerId Partner Id for AdMarvel ad.
     * @param adUnitId Unique Id for AdMarvel ad.
     * @param adSizeDp Size of the ad in DP.
     */
    public AdMarvelBannerAdUnitConfiguration(String partnerId, String adUnitId, Size adSizeDp)
    {
        // Default options give a show rate of 1, the default soft timeout, no fixed size, and a
        // settings name taken from the provider annotation.
        this(partnerId, adUnitId, adSizeDp, AdUnitOptions.Default);
    }

    /**
     * Private because only the show-rate reconfiguration passes options other than the defaults.
     */
    private AdMarvelBannerAdUnitConfiguration(String partnerId, String adUnitId, Size adSizeDp, AdUnitOptions options)
    {
        super(adUnitId, options);
        this.partnerId = partnerId;
        this.adSizeDp = adSizeDp;
    }

    @Override
    public AdUnitConfiguration reconfigureWithShowRate(float fraction, int softTimeoutSeconds)
    {
        // The size is carried over unchanged; only the show rate and timeout change, and the
        // settings name is kept.
        return new AdMarvelBannerAdUnitConfiguration(getPartnerId(),
                                                     getAdUnitId(),
                                                     adSizeDp,
                                                     reconfigureWithOptions(fraction, softTimeoutSeconds));
    }

    @Override
    public String getId()
    {
        return StringHelper.concat("AdMarvel ", getAdUnitId());
    }

    @Override
    public Size getActualAdSize()
    {
        return adSizeDp;
    }

    public String getPartnerId()
    {
        return partnerId;
    }
}
