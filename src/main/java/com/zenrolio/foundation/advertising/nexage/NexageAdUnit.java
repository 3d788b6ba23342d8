/*
 * Builds Nexage banner units on top of the Millennial ad unit. The static factory creates a Nexage
 * wrapper for the given position, attaches a new Millennial listener adapter to it, and passes
 * both to the Millennial base class. The private constructor leaves create as the only way to get
 * an instance.
 */
package com.zenrolio.foundation.advertising.nexage;

import android.app.Activity;

import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.configuration.NexageBannerAdUnitConfiguration;
import com.zenrolio.foundation.advertising.millennial.MillennialAdListenerAdapter;
import com.zenrolio.foundation.advertising.millennial.MillennialAdUnit;
import com.zenrolio.foundation.advertising.millennial.MillennialAdWrapper;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;

public class NexageAdUnit
        extends MillennialAdUnit {

    private NexageAdUnit(MillennialAdWrapper avocarrotAdWrapper, MillennialAdListenerAdapter avocarrotAdListener) {
        super(avocarrotAdWrapper, avocarrotAdListener);
    }

    public static NexageAdUnit create(
            Activity activity,
            IAdExecutionContext adExecutionContext,
            String position,
            IUserTargetingInformation userTargetingInformation) {

        // The site id comes from the global DCN in the banner configuration, not from a value per
        // unit.
        NexageAdWrapper avocarrotAdWrapper = NexageAdWrapper.createNexage(activity, adExecutionContext, position, NexageBannerAdUnitConfiguration.getGlobalDcn(), userTargetingInformation);
        MillennialAdListenerAdapter avocarrotAdListener = new MillennialAdListenerAdapter();
        // The listener is attached before the unit is built, so the wrapper and the unit share one
        // adapter instance.
        avocarrotAdWrapper.setListener(avocarrotAdListener);
        return new NexageAdUnit(avocarrotAdWrapper, avocarrotAdListener);
    }
}
