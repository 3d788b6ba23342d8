package com.zenrolio.foundation.advertising.configuration;

/**
 * Configuration of an ad unit that mediates other providers.
 */
public abstract class MediatorAdUnitConfiguration extends AdUnitConfiguration
{
    protected MediatorAdUnitConfiguration(String adUnitId, AdUnitOptions options)
    {
        super(adUnitId, options);
    }

    public abstract MediatorAdUnitConfiguration reconfigureWithName(String name);

    /**
     * @return The label of the only mediated provider to request; null requests all of them.
     */
    public String getTargetLabel()
    {
        // By default there is no single target, so every mediated provider is requested.
        return null;
    }
}
