package com.zenrolio.foundation.android.advertising.support.mediation;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;

/**
 * Links a mediation adapter's provider id to the configuration type it serves.
 */
public class AdapterRegistration {
    private final String providerId;
    private final Class<? extends AdUnitConfiguration> configurationClass;

    public AdapterRegistration(String providerId, Class<? extends AdUnitConfiguration> configurationClass) {
        this.providerId = providerId;
        this.configurationClass = configurationClass;
    }
}
