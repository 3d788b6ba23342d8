package com.zenrolio.foundation.android.advertising.support.mediation;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;

/**
 * Links a mediation adapter's provider id to the configuration type it serves.
 */
public class AdapterRegistration {
    public AdapterRegistration(String providerId, Class<? extends AdUnitConfiguration> configurationClass) {
    }
}
