/*
 * Declares what a manager of cached ad requests provides: a soft-timeout length, label and minimum
 * version; creating a cacheable request and wrapping it for the cache; finding a cached or
 * previously completed request and attaching it; status, no-fill and adapter-configuration
 * reports; and running an Action after a delay.
 */
package com.zenrolio.foundation.android.advertising.cache.base;

import events.Action;

public interface ICachedAdRequestManager<TCacheableAdRequest extends ICacheableAdRequest, TCachedAdRequest extends ICachedAdRequest>
{
	int getSoftTimeoutSeconds();

	String getLabel();

	String getMinVersion();

	void handleSoftTimeout();

	void setCurrentStatus(String status);

	void attachAdRequest(TCachedAdRequest cachedAdRequest);

	TCachedAdRequest findCachedAdRequest();

	TCachedAdRequest findPreviousCompletedRequest();

	TCacheableAdRequest createCacheableAdRequest();

	TCachedAdRequest cacheAdRequest(TCacheableAdRequest cacheableAdRequest);

	void onNoFill();

	void onAdapterConfigurationError();

	void invokeDelayed(Action block, int timeoutSeconds);
}
