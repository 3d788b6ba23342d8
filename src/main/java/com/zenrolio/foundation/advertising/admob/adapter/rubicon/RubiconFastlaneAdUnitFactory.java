/*
 * Builds Fastlane banner ad units from their configuration. The activity, execution context, bid
 * coordinator and targeting information given at construction are shared by every unit it creates;
 * only the request differs per configuration.
 */
package com.zenrolio.foundation.advertising.admob.adapter.rubicon;

import android.app.Activity;

import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.configuration.RubiconFastlaneAdUnitConfiguration;
import com.zenrolio.foundation.advertising.provider.IAdUnit;
import com.zenrolio.foundation.advertising.provider.IAdUnitFactory;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.advertising.rubicon.RubiconBannerAdWrapper;
import com.zenrolio.foundation.android.advertising.interstitial.BidCoordinator;
import com.syrodex.sdk.RFMAdRequest;

public class RubiconFastlaneAdUnitFactory implements IAdUnitFactory<RubiconFastlaneAdUnitConfiguration> {

	private final Activity activity;
	private final IAdExecutionContext adExecutionContext;
	private final BidCoordinator bidCoordinator;
	private final IUserTargetingInformation userTargetingInformation;

	public RubiconFastlaneAdUnitFactory(Activity activity, IAdExecutionContext adExecutionContext, BidCoordinator bidCoordinator, IUserTargetingInformation userTargetingInformation) {

		this.activity = activity;
		this.adExecutionContext = adExecutionContext;
		this.bidCoordinator = bidCoordinator;
		this.userTargetingInformation = userTargetingInformation;
	}

	@Override
	public IAdUnit create(RubiconFastlaneAdUnitConfiguration configuration) {
		// The request is built from the configuration's account id, ad unit id and actual ad size
		// plus the shared targeting information. It is then handed to the ad unit, which keeps it
		// for loading and for any later cacheable request.
		RFMAdRequest request = RubiconBannerAdWrapper.createRequest(configuration.getAccountId(), 
				configuration.getAdUnitId(),
				configuration.getActualAdSize(),
				userTargetingInformation);
		
		return RubiconFastlaneAdUnit.create(activity, adExecutionContext, bidCoordinator, request);
	}
	
}
