/*
 * Consumer-facing view of a cached request. Callers attach a listener and status handler, start
 * the request, query whether it has started, completed or is pending, and end it through
 * handleSoftTimeout or destroy.
 */
package com.zenrolio.foundation.android.advertising.cache.base;

import com.zenrolio.foundation.advertising.mediation.IAdProviderStatus;
import com.zenrolio.foundation.android.advertising.cache.IPendingStatus;

public interface ICachedAdRequest<TListener extends IAdRequestListener> extends IPendingStatus
{
	void attach(TListener listener, IAdProviderStatus statusHandler);

	void start();

	String getLabel();

	boolean isCompleted();

	boolean isStarted();

	String getSearchModifier();

	void handleSoftTimeout();

	void destroy();
}
