package com.zenrolio.foundation.advertising.configuration;

import com.zenrolio.foundation.layout.Size;

/**
 * One way of configuring the ads: registers its providers and builds the configuration for an ad space.
 */
public interface IAdConfigurationVariant
{
    void registerProviders();

    AdMediatorConfiguration getAdConfiguration(Size size, AdSizeClass sizeClass);
}
