/*
 * Builds Millennial ad units from banner configurations, using the context, execution context and
 * targeting data captured when the factory was constructed.
 */
package com.zenrolio.foundation.advertising.millennial;

import android.app.Activity;
import android.content.Context;

import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.configuration.MillennialBannerAdUnitConfiguration;
import com.zenrolio.foundation.advertising.provider.IAdUnit;
import com.zenrolio.foundation.advertising.provider.IAdUnitFactory;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.layout.Size;

public class MillennialAdUnitFactory implements IAdUnitFactory<MillennialBannerAdUnitConfiguration> {
    private final IAdExecutionContext adExecutionContext;
    private final Context context;
    private final IUserTargetingInformation userTargetingInformation;

    public MillennialAdUnitFactory(Context context, IAdExecutionContext adExecutionContext, IUserTargetingInformation userTargetingInformation) {
        this.context = context;
        this.adExecutionContext = adExecutionContext;
        this.userTargetingInformation = userTargetingInformation;
    }

    @Override
    public IAdUnit create(MillennialBannerAdUnitConfiguration configuration) {
        MillennialBannerAdUnitConfiguration.AdSize adSize = configuration.getAdSize();
        // The stored context is cast to Activity, so a factory built with any other context fails
        // here with ClassCastException. The configuration's ad unit id serves as the site id, and
        // its width and height become a Size.
        return MillennialAdUnit.create((Activity) this.context, this.adExecutionContext, configuration.getAdUnitId(), new Size(adSize.getWidth(), adSize.getHeight()), this.userTargetingInformation);
    }
}
