/*
 * Holds an Amazon DTB ad's slot identifier and fixed dp size, always with default options, so the
 * show rate is 1 and the soft timeout is 15 seconds.
 */
package com.zenrolio.foundation.advertising.configuration;

import com.zenrolio.foundation.layout.Size;

/**
 * AdUnitConfiguration used to configure an Amazon DTB ad.
 */
@AdUnitProvider(name = "AmazonDTB")
public class AmazonDTBAdUnitConfiguration extends AdUnitConfiguration
{
    private final String slotUUID;
    private final Size adSizeDp;
    
    public AmazonDTBAdUnitConfiguration(String adUnitId, String slotUUID, Size adSizeDp)
    {
        // The base constructor throws a RuntimeException unless registerProvider was called first
        // for this class.
        super(adUnitId, AdUnitOptions.Default);
        
        this.slotUUID = slotUUID;
        this.adSizeDp = adSizeDp;
    }

    @Override
    public AdUnitConfiguration reconfigureWithShowRate(float fraction, int softTimeoutSeconds)
    {
        return null;
    }

    @Override
    public String getId()
    {
        // The id is fixed, so every instance has the same id whatever its ad unit id or slot.
        return "AmazonDTB";
    }

    @Override
    public Size getActualAdSize()
    {
        return adSizeDp;
    }

    public String getSlotUUID()
    {
        return slotUUID;
    }
}
