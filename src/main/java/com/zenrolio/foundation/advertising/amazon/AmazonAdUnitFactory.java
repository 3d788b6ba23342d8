/*
 * Builds Amazon banner ad units from configuration, reusing the activity and targeting information
 * given at construction for every unit.
 */
package com.zenrolio.foundation.advertising.amazon;

import android.app.Activity;

import com.amazon.device.ads.AdSize;
import com.zenrolio.foundation.advertising.configuration.AmazonBannerAdUnitConfiguration;
import com.zenrolio.foundation.advertising.provider.IAdUnit;
import com.zenrolio.foundation.advertising.provider.IAdUnitFactory;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;

public class AmazonAdUnitFactory implements IAdUnitFactory<AmazonBannerAdUnitConfiguration> {

    private IUserTargetingInformation userTargetingInformation;
    private final Activity activity;

    public AmazonAdUnitFactory(Activity activity, IUserTargetingInformation userTargetingInformation) {
        this.activity = activity;
        this.userTargetingInformation = userTargetingInformation;
    }

    @Override
    public IAdUnit create(AmazonBannerAdUnitConfiguration configuration) {
        AmazonBannerAdUnitConfiguration.AdSize configuredSize = configuration.getAdSize();
        // Converts the configured width and height into Amazon's AdSize. The configuration's ad
        // unit id then serves as the application key passed to AmazonAdUnit.create.
        AdSize adSize = new AdSize(configuredSize.getWidth(), configuredSize.getHeight());

        return AmazonAdUnit.create(activity, adSize, configuration.getAdUnitId(), userTargetingInformation);
    }
}
