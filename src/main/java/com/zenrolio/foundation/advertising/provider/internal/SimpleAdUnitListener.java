package com.zenrolio.foundation.advertising.provider.internal;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;

/**
 * Default {@link IAdUnitListener} implementation to use when no actual processing
 * is needed. Useful for sub-classing, to avoid implementing empty methods.
 */
public abstract class SimpleAdUnitListener implements IAdUnitListener {

	/**
	 * Each callback is a no-op so subclasses override only the events they handle.
	 */
	@Override
	public void onReceivedAd() {

	}

	@Override
	public void onAdFailure(String reason) {

	}

	@Override
	public void onAdClicked() {

	}

	@Override
	public void onLeaveApplication() {

	}

	/**
	 * Also a no-op; the status update is ignored unless overridden.
	 */
	@Override
	public void onUpdateMediatedProviderStatus(Class<? extends AdUnitConfiguration> configurationClassType,
			String serverName, String providerName) {

	}
}
