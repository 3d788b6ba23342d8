/*
 * Registers the MoPub banner integration with the shared ad registries: the unit factory for the
 * MoPub banner configuration, the view classes that belong to it, and its package namespace.
 */
package com.zenrolio.foundation.advertising.mopub;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.MoPubBannerAdUnitConfiguration;
import com.zenrolio.foundation.android.advertising.mediator.AdMediatorView;
import com.zenrolio.foundation.android.advertising.interstitial.AdUnitProviderRegistry;
import com.mopub.mobileads.HtmlBannerWebView;

public final class MoPubAdProvider {

	public static void register() {
		// The guard checks this class in the registry, but every registration below is keyed by
		// the banner configuration class.
		if (!AdUnitProviderRegistry.wasTypeRegistered(MoPubAdProvider.class)) {
			AdUnitConfiguration.registerProvider(MoPubBannerAdUnitConfiguration.class, MoPubAdUnitFactory.class);
			AdMediatorView.registerAdViewMapping(MoPubBannerAdUnitConfiguration.class, MoPubAdWrapper.class);
			// Both the wrapper and the SDK's HTML banner view are mapped to the MoPub
			// configuration.
			AdMediatorView.registerAdViewMapping(MoPubBannerAdUnitConfiguration.class, HtmlBannerWebView.class);
			AdUnitProviderRegistry.registerNamespaces(MoPubBannerAdUnitConfiguration.class, "com.mopub");
		}
	}

	/**
	 * Only the static register method is used, so the class cannot be instantiated.
	 */
	private MoPubAdProvider() { }
}
