/*
 * Extends an adapter registration, which holds a provider id and a configuration class, with a
 * function that builds NetworkExtras from an AdProviderContext. The getter exposes that function
 * to callers that attach extras to a request.
 */
package com.zenrolio.foundation.advertising.admob.mediation;

import events.Function;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.android.advertising.mediator.AdProviderContext;
import com.zenrolio.foundation.android.advertising.support.mediation.AdapterRegistration;
import com.google.android.gms.ads.mediation.NetworkExtras;

public class NativeAdapterRegistration extends AdapterRegistration {
    private final Function<AdProviderContext, NetworkExtras> extrasFactory;

    public NativeAdapterRegistration(String providerId, Class<? extends AdUnitConfiguration> configurationClass, Function<AdProviderContext, NetworkExtras> extrasFactory) {
        super(providerId, configurationClass);
        this.extrasFactory = extrasFactory;
    }

    public Function<AdProviderContext, NetworkExtras> getExtrasFactory() {
        return extrasFactory;
    }
}
