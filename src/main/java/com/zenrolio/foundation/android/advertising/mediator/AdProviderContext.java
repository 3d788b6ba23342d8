/*
 * Declares what an ad provider receives while fetching an ad: a way to reuse or register cached
 * requests, a skip check, the available space, targeting data, the execution context, provider
 * status, and a bid coordinator whose type each implementation picks.
 */
package com.zenrolio.foundation.android.advertising.mediator;

import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.mediation.IAdProviderStatus;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.android.advertising.cache.base.ICachedAdRequest;
import com.zenrolio.foundation.layout.Size;
import com.zenrolio.foundation.logging.LogFacade;

public interface AdProviderContext<TBidCoordinator> {

	ICachedAdRequest findCompletedRequest();

	boolean skipProvider(LogFacade log);

	void registerAdRequest(ICachedAdRequest adRequest);

	Size getAvailableSpaceDp();

	IUserTargetingInformation getUserTargetingInformation();

	TBidCoordinator getBidCoordinator();

	IAdExecutionContext getExecutionContext();

    IAdProviderStatus getAdProviderStatus();

}
