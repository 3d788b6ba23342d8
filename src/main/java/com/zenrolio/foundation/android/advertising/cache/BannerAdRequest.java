/*
 * Cacheable banner request type whose consumer is an AdReceiver and whose provider events arrive
 * through an IBannerAdUnitListener.
 */
package com.zenrolio.foundation.android.advertising.cache;

import com.zenrolio.foundation.advertising.provider.IBannerAdUnitListener;
import com.zenrolio.foundation.android.advertising.cache.base.ICacheableAdRequest;

public interface BannerAdRequest
        extends ICacheableAdRequest<AdReceiver, IBannerAdUnitListener> { }
