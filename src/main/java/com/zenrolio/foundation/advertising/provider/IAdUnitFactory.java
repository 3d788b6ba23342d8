package com.zenrolio.foundation.advertising.provider;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;

/**
 * Creates the ad unit of one provider from its configuration.
 */
public interface IAdUnitFactory<TConfiguration extends AdUnitConfiguration> {
    /**
     * Takes the configuration class named by the type parameter, so each provider gets only its
     * own kind of configuration.
     */
    IAdUnit create(TConfiguration configuration);
}
