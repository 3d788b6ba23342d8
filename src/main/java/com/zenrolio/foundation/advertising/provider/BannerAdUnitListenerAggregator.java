/*
 * Delivers each banner expand or collapse event to every listener the generic aggregator base
 * holds, in the order it returns them. The static add merges two listeners through that base.
 */
package com.zenrolio.foundation.advertising.provider;

import com.zenrolio.foundation.advertising.provider.internal.AdUnitListenerAggregator;

public class BannerAdUnitListenerAggregator
        extends AdUnitListenerAggregator<IBannerAdUnitListener>
        implements IBannerAdUnitListener {

    public static IBannerAdUnitListener add(IBannerAdUnitListener uponListener, IBannerAdUnitListener newListener) {
        // Passes this class so the base can create or extend an aggregator of this concrete type.
        return add(BannerAdUnitListenerAggregator.class, uponListener, newListener);
    }

    @Override
    public void onAdExpanded() {

        for (IBannerAdUnitListener listener : getAdUnitListeners()) {
            listener.onAdExpanded();
        }
    }

    @Override
    public void onAdCollapsed() {

        for (IBannerAdUnitListener listener : getAdUnitListeners()) {
            listener.onAdCollapsed();
        }
    }
}
