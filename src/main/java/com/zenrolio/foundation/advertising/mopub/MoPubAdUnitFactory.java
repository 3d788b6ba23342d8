/*
 * Creates MoPub banner units from MoPub banner configurations. It holds the context, execution
 * context, bid coordinator and targeting information shared by all units. Each call to create
 * passes these, together with the configuration's unit id, ad size and target label, to
 * MoPubAdUnit.create.
 */
package com.zenrolio.foundation.advertising.mopub;

import android.content.Context;

import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.configuration.MoPubBannerAdUnitConfiguration;
import com.zenrolio.foundation.advertising.provider.IAdUnit;
import com.zenrolio.foundation.advertising.provider.IAdUnitFactory;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.android.advertising.interstitial.BidCoordinator;

public class MoPubAdUnitFactory implements IAdUnitFactory<MoPubBannerAdUnitConfiguration> {
	private final Context context;
	private final IAdExecutionContext adExecutionContext;
	private final BidCoordinator bidCoordinator;
	private final IUserTargetingInformation userTargetingInformation;
	
	public MoPubAdUnitFactory(Context context, IAdExecutionContext adExecutionContext, BidCoordinator bidCoordinator,
			IUserTargetingInformation userTargetingInformation) {
		this.context = context;
		this.userTargetingInformation = userTargetingInformation;
		this.adExecutionContext = adExecutionContext;
		this.bidCoordinator = bidCoordinator;
	}
	
	@Override
	public IAdUnit create(MoPubBannerAdUnitConfiguration config) {
		// Each call builds a new unit with a new wrapper view. A null target label in the
		// configuration means no mediated provider is filtered out by label.
		return MoPubAdUnit.create(context, adExecutionContext, bidCoordinator, config.getAdUnitId(), config.getAdSize(), userTargetingInformation, config.getTargetLabel());
	}
}
