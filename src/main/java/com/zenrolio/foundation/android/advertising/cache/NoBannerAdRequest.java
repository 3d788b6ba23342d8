/*
 * Shared empty banner request. Every operation is the inherited no-op, so it starts nothing,
 * reports no events and holds no resources.
 */
package com.zenrolio.foundation.android.advertising.cache;

import com.zenrolio.foundation.advertising.provider.IBannerAdUnitListener;
import com.zenrolio.foundation.android.advertising.cache.base.AbstractCacheableAdRequest;

public class NoBannerAdRequest extends AbstractCacheableAdRequest<AdReceiver, IBannerAdUnitListener>
        implements BannerAdRequest {
    public static final NoBannerAdRequest INSTANCE = new NoBannerAdRequest();
}
