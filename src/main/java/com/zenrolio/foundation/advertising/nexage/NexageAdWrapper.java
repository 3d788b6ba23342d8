/*
 * Specialises the Millennial ad view for Nexage. It keeps a DCN string and returns it whenever the
 * Millennial base asks for a site id. The banner size is derived from the position through the
 * Nexage configuration. Instances are built only through createNexage, which calls
 * ensureInitialized before constructing.
 */
package com.zenrolio.foundation.advertising.nexage;

import android.annotation.SuppressLint;
import android.content.Context;

import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.configuration.NexageBannerAdUnitConfiguration;
import com.zenrolio.foundation.advertising.millennial.MillennialAdWrapper;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;

@SuppressLint("ViewConstructor")
public class NexageAdWrapper extends MillennialAdWrapper {
    /**
     * Provider name handed to the base class by every Nexage wrapper.
     */
    public static final String PROVIDER_NAME = "NexageLocationTest";

    private final String dcn;

    private NexageAdWrapper(Context context, IAdExecutionContext executionContext, String position, String dcn,
                            IUserTargetingInformation userTargetingInformation) {
        super(context, executionContext, position,
                NexageBannerAdUnitConfiguration.getSizeFromPosition(position), userTargetingInformation,
                PROVIDER_NAME);
        this.dcn = dcn;
    }

    public static NexageAdWrapper createNexage(Context context, IAdExecutionContext executionContext, String position,
                                               String dcn, IUserTargetingInformation userTargetingInformation) {
        // Runs before each construction, so the base's initialisation always precedes the first
        // wrapper.
        ensureInitialized();
        return new NexageAdWrapper(context, executionContext, position, dcn, userTargetingInformation);
    }

    @Override
    protected String getSiteId() {
        // Replaces the base site id with the DCN given at creation, passed through exactly as the
        // caller supplied it.
        return dcn;
    }
}
