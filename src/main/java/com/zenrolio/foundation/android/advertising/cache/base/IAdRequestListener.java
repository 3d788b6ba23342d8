/*
 * Base callback for consumers of cached ad requests. Failure carries no text; CachedAdRequest
 * reports the error through setStatus instead.
 */
package com.zenrolio.foundation.android.advertising.cache.base;

public interface IAdRequestListener
{
	public void onAdFailure();
}
