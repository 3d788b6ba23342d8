/*
 * Provider-side request driven by CachedAdRequest. addListener receives provider events, start
 * begins loading, handleReceivedAd is given the consumer listener to deliver the ad, and destroy
 * releases the request.
 */
package com.zenrolio.foundation.android.advertising.cache.base;

import com.zenrolio.foundation.advertising.provider.internal.IAdUnitListener;

public interface ICacheableAdRequest<TAdRequestListener extends IAdRequestListener, TAdUnitListener extends IAdUnitListener>
{
	void start();

	String getSearchModifier();

	void handleReceivedAd(TAdRequestListener listener);

	void addListener(final TAdUnitListener listener);

	void destroy();
}
