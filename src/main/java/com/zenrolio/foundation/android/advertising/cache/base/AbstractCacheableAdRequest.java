/*
 * No-op base for cacheable requests. start fires nothing and addListener discards the listener, so
 * a CachedAdRequest wrapping one of these never completes on its own; only a soft timeout ends it.
 * getSearchModifier returns AdHelper.NONE.
 */
package com.zenrolio.foundation.android.advertising.cache.base;

import com.zenrolio.foundation.advertising.provider.internal.IAdUnitListener;
import com.zenrolio.foundation.android.advertising.support.AdHelper;

public abstract class AbstractCacheableAdRequest<TAdRequestListener extends IAdRequestListener, TAdUnitListener extends IAdUnitListener> implements
        ICacheableAdRequest<TAdRequestListener, TAdUnitListener> {

    @Override
    public void start() { }

    @Override
    public String getSearchModifier() { return AdHelper.NONE; }

    @Override
    public void handleReceivedAd(TAdRequestListener listener) { }

    @Override
    public void addListener(final TAdUnitListener listener) { }

    @Override
    public void destroy() { }
}
