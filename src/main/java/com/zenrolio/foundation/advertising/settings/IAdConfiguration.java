/*
 * Declares what the app supplies for ads: a mediator configuration per ad space and size class, a
 * MoPub configuration ad unit id, and the ad logger switch.
 */
package com.zenrolio.foundation.advertising.settings;

import com.zenrolio.foundation.advertising.configuration.AdMediatorConfiguration;
import com.zenrolio.foundation.advertising.configuration.AdSizeClass;
import com.zenrolio.foundation.layout.Size;

/**
 * The app's own ad configuration.
 */
public interface IAdConfiguration {
    AdMediatorConfiguration getAdConfiguration(Size sizeInDp, AdSizeClass adSizeClass);

    String getMoPubConfigurationAdUnitId();

    boolean isAdLoggerEnabled();
}
