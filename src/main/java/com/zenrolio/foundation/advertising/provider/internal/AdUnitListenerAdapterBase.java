/*
 * Relays ad-network events to one internal listener and skips each relay while no listener is set.
 * addListener merges the new listener with the current one through the subclass's
 * aggregateListeners, so several listeners act as one. Before the first add the current value is
 * null. simulateAdFailure and setMediatedProviderStatus are public ways into the same relay path
 * the protected on* methods use.
 */
package com.zenrolio.foundation.advertising.provider.internal;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;

/**
 * Base adapter which forwards an in-network error or event to an
 * {@link IAdUnitListener}. Providers should use adapters to connect the
 * {@link IAdUnitListener} to in-network listeners.
 * 
 * @param <TListener>
 *            The type of the internal listener.
 */
public abstract class AdUnitListenerAdapterBase<TListener extends IAdUnitListener> {

	private TListener listener;

	protected AdUnitListenerAdapterBase() {
	}

	protected TListener getListener() {
		return listener;
	}

	protected void setListener(TListener value) {
		listener = value;
	}

	public void addListener(TListener listener) {
		// The current value may be null, which happens on the first add. The subclass decides how
		// it is combined with the new listener.
		setListener(aggregateListeners(getListener(), listener));
	}

	public void removeListener() {
		// This drops the whole merged listener, not only the most recently added one.
		listener = null;
	}

	public void simulateAdFailure(String reason) {
		onAdFailure(reason);
	}

	public void setMediatedProviderStatus(Class<? extends AdUnitConfiguration> configurationClassType, String serverName, String providerName) {
		onUpdateMediatedProviderStatus(configurationClassType, serverName, providerName);
	}

	/**
	 * Gets the current listener, which is null before any add, and the one being added. Returns
	 * the single listener that should receive events from now on.
	 */
	protected abstract TListener aggregateListeners(TListener oldValue, TListener newValue);

	protected void onUpdateMediatedProviderStatus(Class<? extends AdUnitConfiguration> configurationClassType, String serverName, String providerName) {
		// Every relay in this class checks for null, so events that arrive after removeListener or
		// before any add are silently dropped.
		if (listener != null) {
			listener.onUpdateMediatedProviderStatus(configurationClassType, serverName, providerName);
		}
	}

	protected void onReceivedAd() {
		if (listener != null) {
			listener.onReceivedAd();
		}
	}

	protected void onAdFailure(String errorMessage) {
		if (listener != null) {
			listener.onAdFailure(errorMessage);
		}
	}

	protected void onAdClicked() {
		if (listener != null) {
			listener.onAdClicked();
		}
	}

	protected void onLeaveApplication() {
		if (listener != null) {
			listener.onLeaveApplication();
		}
	}
}
