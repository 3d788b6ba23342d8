/*
 * Declares the callbacks an ad unit reports: ad received, failure with a reason, click, leaving
 * the application, and which mediated provider and server served the ad.
 */
package com.zenrolio.foundation.advertising.provider.internal;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;

public interface IAdUnitListener {
	void onReceivedAd();

	void onAdFailure(String reason);

	void onAdClicked();

	void onLeaveApplication();

	void onUpdateMediatedProviderStatus(Class<? extends AdUnitConfiguration> configurationClassType, String serverName, String providerName);
}
