package com.zenrolio.foundation.advertising.configuration;

import com.zenrolio.foundation.layout.Size;

/**
 * Ad unit options for an individual ad unit.
 */
public class AdUnitOptions
{
    /**
     * Default ad unit options.
     */
    public static final AdUnitOptions Default = new AdUnitOptions(null);
    
    /**
     * Ad deactivated by default.
     */
    public static final AdUnitOptions OffByDefault = new AdUnitOptions(null, 0F, AdUnitConfiguration.DEFAULT_SOFT_TIMEOUT_SECONDS);
  
    private final float showRate;
    private final String name;
    private final int softTimeoutSeconds;
    private final Size fixedSizeDp;

    /**
     * Constructs ad unit options.
     * 
     * @param name SDK ad settings name.
     */
    public AdUnitOptions(String name)
    {
        // The default show rate of 1 means the ad is always shown.
        this(name, 1F, AdUnitConfiguration.DEFAULT_SOFT_TIMEOUT_SECONDS);
    }
    
    /**
     * Constructs ad unit options.
     * 
     * @param name SDK ad settings name.
     * @param showRate Show rate.
     * @param softTimeoutSeconds Timeout.
     */
    public AdUnitOptions(String name, float showRate, int softTimeoutSeconds)
    {
        // With no fixed size, getFixedSizeDp returns null.
        this(name, showRate, softTimeoutSeconds, null);
    }
    
    /**
     * Constructs ad unit options.
     * 
     * @param name SDK ad settings name.
     * @param showRate Show rate.
     * @param softTimeoutSeconds Timeout.
     * @param fixedSizeDp Specific ad size to show in dp. Note that this ad size will not be resized due to screen conditions.
     */
    public AdUnitOptions(String name, float showRate, int softTimeoutSeconds, Size fixedSizeDp)
    {
        this.showRate = showRate;
        this.name = name;
        this.softTimeoutSeconds = softTimeoutSeconds;
        this.fixedSizeDp = fixedSizeDp;
    }
    
    public float getShowRate()
    {
        return showRate;
    }
    
    public String getName()
    {
        return name;
    }
    
    public int getSoftTimeoutSeconds()
    {
        return softTimeoutSeconds;
    }
    
    public Size getFixedSizeDp()
    {
        return fixedSizeDp;
    }
}
