/*
 * Turns a Nexage banner configuration into an ad unit. It pairs the configuration's position with
 * an activity, execution context and targeting data captured once at construction. One factory can
 * therefore build many units that share those dependencies and differ only by position.
 */
package com.zenrolio.foundation.advertising.nexage;

import android.app.Activity;

import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.configuration.NexageBannerAdUnitConfiguration;
import com.zenrolio.foundation.advertising.provider.IAdUnit;
import com.zenrolio.foundation.advertising.provider.IAdUnitFactory;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;

public class NexageAdUnitFactory
        implements IAdUnitFactory<NexageBannerAdUnitConfiguration> {

    private final Activity activity;
    private final IAdExecutionContext adExecutionContext;
    private final IUserTargetingInformation userTargetingInformation;

    public NexageAdUnitFactory(Activity activity, IAdExecutionContext adExecutionContext,
                               IUserTargetingInformation userTargetingInformation) {
        this.activity = activity;
        this.adExecutionContext = adExecutionContext;
        this.userTargetingInformation = userTargetingInformation;
    }

    @Override
    public IAdUnit create(NexageBannerAdUnitConfiguration configuration) {
        // Only the position is read from the configuration here; the DCN is picked up globally
        // inside NexageAdUnit.create.
        return NexageAdUnit.create(activity, adExecutionContext, configuration.getPosition(),
                userTargetingInformation);
    }
}
