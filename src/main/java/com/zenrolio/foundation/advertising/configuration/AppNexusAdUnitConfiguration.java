package com.zenrolio.foundation.advertising.configuration;

import com.zenrolio.foundation.layout.Size;

/**
 * AdUnitConfiguration used to configure an AppNexus banner ad.
 */
@AdUnitProvider(name = "AppNexusBanner")
public class AppNexusAdUnitConfiguration extends AdUnitConfiguration
{
    /**
     * Construct an App Nexus ad configuration.
     * 
     * @param adUnitId Unique Id of App Nexus ad.
     */
    public AppNexusAdUnitConfiguration(String adUnitId)
    {
        // A factory must be registered for this type before construction, or the constructor
        // throws.
        super(adUnitId, AdUnitOptions.Default);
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
        return "AppNexusBanner";
    }

    @Override
    public Size getActualAdSize()
    {
        // There is no fixed size, so callers must handle a null result.
        return null;
    }
}
