/*
 * Lets subclasses override only the banner callbacks they need; the expand and collapse events are
 * ignored unless overridden.
 */
package com.zenrolio.foundation.advertising.provider;

import com.zenrolio.foundation.advertising.provider.internal.SimpleAdUnitListener;

/**
 * Default {@link IBannerAdUnitListener} with empty methods, for sub-classing.
 */
public abstract class SimpleBannerAdUnitListener extends SimpleAdUnitListener
        implements IBannerAdUnitListener {

    @Override
    public void onAdExpanded() {

    }

    @Override
    public void onAdCollapsed() {

    }
}
