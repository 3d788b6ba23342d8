package com.zenrolio.foundation.advertising.rubicon;

import com.zenrolio.foundation.advertising.provider.BannerAdUnitListenerAggregator;
import com.zenrolio.foundation.advertising.provider.IBannerAdUnitListener;

/**
 * Forwards RFM banner callbacks to banner listeners. Registering in the constructor means the
 * adapter receives the view's events as soon as it exists.
 */
public class RubiconBannerAdListenerAdapter extends RubiconAdListenerAdapterBase<IBannerAdUnitListener> {

	public RubiconBannerAdListenerAdapter(RubiconBannerAdWrapper adWrapper) {
		adWrapper.setListener(this);
	}

	@Override
	protected IBannerAdUnitListener aggregateListeners(IBannerAdUnitListener listener1, IBannerAdUnitListener listener2) {
		// Combining the listeners lets several of them receive each banner callback.
		return BannerAdUnitListenerAggregator.add(listener1, listener2);
	}
}
