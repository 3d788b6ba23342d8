package com.zenrolio.foundation.advertising.configuration;

import com.zenrolio.foundation.layout.Size;

/**
 * AdUnitConfiguration used to configure an AppNexus price check ad.
 */
@AdUnitProvider(name = "AppNexusPriceCheck")
public class AppNexusPriceCheckAdUnitConfiguration extends AdUnitConfiguration
{
    private final int placementId;
    private final Size adSizeDp;

    /**
     * Constructs an App Nexus ad configuration for a price check banner ad.
     * 
     * @param placementId App Nexus placement id.
     * @param adSizeDp Size of the ad in dp.
     */
    public AppNexusPriceCheckAdUnitConfiguration(int placementId, Size adSizeDp)
    {
        // The placement id doubles as the ad unit id in decimal form, for example 1234 gives
        // "1234".
        super(Integer.toString(placementId), AdUnitOptions.Default);
        
        this.placementId = placementId;
        this.adSizeDp = adSizeDp;
    }
    
    @Override
    public AdUnitConfiguration reconfigureWithShowRate(float fraction, int softTimeoutSeconds)
    {
        // Returns null, so applySettings adds a null entry for this provider.
        return null;
    }

    @Override
    public String getId()
    {
        return "AppNexusPriceCheck";
    }

    @Override
    public Size getActualAdSize()
    {
        return adSizeDp;
    }

    public int getPlacementId()
    {
        return placementId;
    }
}
