/*
 * Presents a list of listeners as a single IAdUnitListener and passes each callback to every entry
 * in the order they were added. The static add is the merge step adapters use. A null old value
 * yields the new listener unwrapped. An old value that is already of the given aggregator type
 * gets the new listener appended. Any other old value is wrapped in a fresh aggregator, created by
 * reflection, that holds the old listener and then the new one.
 */
package com.zenrolio.foundation.advertising.provider.internal;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Aggregates ad listeners and presents itself as a single
 * {@link IAdUnitListener}.
 * 
 * @param <TListener>
 *            The type of the aggregated listener.
 */
public abstract class AdUnitListenerAggregator<TListener extends IAdUnitListener> implements IAdUnitListener {
	private List<TListener> adUnitListeners = new ArrayList<TListener>();

	protected AdUnitListenerAggregator() {
	}

	/**
	 * Example: add(T, null, a) returns a, add(T, a, b) returns a new T holding [a, b], and add(T,
	 * thatT, c) returns the same T, now holding [a, b, c].
	 */
	protected static <TListener extends IAdUnitListener> TListener add(Class<? extends AdUnitListenerAggregator<TListener>> type, TListener oldValue, TListener newValue) {
		if (oldValue != null) {
			AdUnitListenerAggregator<TListener> listener = null;
			if (type.isInstance(oldValue)) {
				listener = (AdUnitListenerAggregator<TListener>) oldValue;
			} else {
				try {
					// Reflection needs a no-argument constructor on the given type that this code
					// can reach.
					listener = type.newInstance();
				} catch (InstantiationException ex) {
					ex.printStackTrace();
				} catch (IllegalAccessException ex) {
					ex.printStackTrace();
				}
				// The old listener is added before the new one, so it keeps receiving each event
				// first.
				listener.add(oldValue);
			}

			listener.add(newValue);
			return (TListener) listener;
		}

		// A single listener is returned as is, with no aggregator wrapped around it.
		return newValue;
	}

	private void add(TListener value) {
		adUnitListeners.add(value);
	}

	@Override
	public void onReceivedAd() {
		// The same listener added twice is called twice for each event.
		for (TListener listener : adUnitListeners) {
			listener.onReceivedAd();
		}
	}

	@Override
	public void onAdFailure(String reason) {
		for (TListener listener : adUnitListeners) {
			listener.onAdFailure(reason);
		}
	}

	@Override
	public void onAdClicked() {
		for (TListener listener : adUnitListeners) {
			listener.onAdClicked();
		}
	}

	@Override
	public void onLeaveApplication() {
		for (TListener listener : adUnitListeners) {
			listener.onLeaveApplication();
		}
	}

	@Override
	public void onUpdateMediatedProviderStatus(Class<? extends AdUnitConfiguration> configurationClassType, String serverName, String providerName) {
		for (TListener listener : adUnitListeners) {
			listener.onUpdateMediatedProviderStatus(configurationClassType, serverName, providerName);
		}
	}

	/**
	 * Returns the live backing list rather than a copy.
	 */
	protected Iterable<TListener> getAdUnitListeners() {
		return adUnitListeners;
	}
}
