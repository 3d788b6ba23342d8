/*
 * Adds banner expand and collapse callbacks to the generic ad unit listener.
 */
package com.zenrolio.foundation.advertising.provider;

import com.zenrolio.foundation.advertising.provider.internal.IAdUnitListener;

public interface IBannerAdUnitListener
        extends IAdUnitListener {

    void onAdExpanded();

    void onAdCollapsed();
}
