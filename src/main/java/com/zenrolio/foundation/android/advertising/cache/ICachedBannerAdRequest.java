/*
 * Cached banner request interface that fixes the listener type to AdReceiver.
 */
package com.zenrolio.foundation.android.advertising.cache;

import com.zenrolio.foundation.android.advertising.cache.base.ICachedAdRequest;

public interface ICachedBannerAdRequest extends ICachedAdRequest<AdReceiver>
{

}
