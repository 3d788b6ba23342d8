/*
 * Registers the Rubicon ad type with the framework. It maps the configuration class to its
 * factory, maps it to RFMAdView for the mediator view, and registers the SDK package namespace.
 */
package com.zenrolio.foundation.advertising.rubicon;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.RubiconAdUnitConfiguration;
import com.zenrolio.foundation.android.advertising.mediator.AdMediatorView;
import com.zenrolio.foundation.android.advertising.interstitial.AdUnitProviderRegistry;
import com.syrodex.sdk.RFMAdView;

public final class RubiconAdProvider {

	@SuppressWarnings("unchecked")
	public static void register() {
		// Only the first call registers the configuration, factory, view mapping and "com.syrodex"
		// namespace.
		if (!AdUnitProviderRegistry.wasTypeRegistered(RubiconAdProvider.class)) {
			// The factory is registered as a class, not as an instance.
			AdUnitConfiguration.registerProvider(RubiconAdUnitConfiguration.class, RubiconAdUnitFactory.class);
			AdMediatorView.registerAdViewMapping(RubiconAdUnitConfiguration.class, RFMAdView.class);
			AdUnitProviderRegistry.registerNamespaces(RubiconAdUnitConfiguration.class, "com.syrodex");
		}
	}

	/**
	 * The class is only a holder for register, so it cannot be instantiated.
	 */
	private RubiconAdProvider() {
	}
}
