/*
 * Base for banner ad sources that report expand and collapse events to the listener held by the
 * generic adapter base. Several listeners are merged through the banner aggregator. Each event is
 * dropped when no listener is set.
 */
package com.zenrolio.foundation.advertising.provider;

import com.zenrolio.foundation.advertising.provider.internal.AdUnitListenerAdapterBase;

public abstract class BannerAdUnitListenerAdapterBase
        extends AdUnitListenerAdapterBase<IBannerAdUnitListener> {

    protected BannerAdUnitListenerAdapterBase() { }

    @Override
    protected IBannerAdUnitListener aggregateListeners(IBannerAdUnitListener listener1, IBannerAdUnitListener listener2) {

        // Merges the existing listener and a new one into a single listener that fans events out.
        return BannerAdUnitListenerAggregator.add(listener1, listener2);
    }

    protected void onAdExpanded() {

        IBannerAdUnitListener listener = getListener();

        if (listener != null) {
            listener.onAdExpanded();
        }
    }

    protected void onAdCollapsed() {

        IBannerAdUnitListener listener = getListener();

        if (listener != null) {
            listener.onAdCollapsed();
        }
    }
}
