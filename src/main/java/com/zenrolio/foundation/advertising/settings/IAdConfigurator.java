package com.zenrolio.foundation.advertising.settings;

import com.zenrolio.foundation.advertising.configuration.AdMediatorConfiguration;
import com.zenrolio.foundation.advertising.configuration.AdSizeClass;
import com.zenrolio.foundation.layout.Size;

/**
 * Gives the ad configuration for an ad space, with the downloaded settings applied.
 */
public interface IAdConfigurator {
    AdMediatorConfiguration getAdConfiguration(Size adSpace, AdSizeClass sizeClass);

    /**
     * Brings the downloaded settings into the configurations given after this call.
     */
    void updateSettings();
}
