/*
 * Banner ad unit backed by a RubiconBannerAdWrapper. create builds the wrapper from the activity
 * and request, then an adapter bound to that wrapper, and hands the wrapper's view and the adapter
 * to the BannerAdUnit base. Loading, destroying and the search modifier are all delegated to the
 * wrapper.
 */
package com.zenrolio.foundation.advertising.rubicon;

import android.app.Activity;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.RubiconAdUnitConfiguration;
import com.zenrolio.foundation.android.advertising.support.BannerAdUnit;
import com.zenrolio.foundation.logging.LogFacade;
import com.zenrolio.foundation.logging.LoggerFactory;
import com.syrodex.sdk.RFMAdRequest;

/** Implementation of an ad unit that wraps the RFMAdView. */
public class RubiconAdUnit extends BannerAdUnit {

	private static final LogFacade log = LoggerFactory.createLogger("RubiconAdUnit");
	private RubiconBannerAdWrapper rubiconAdWrapper;

	/**
	 * The constructor is private so every unit is built through create, which pairs the wrapper
	 * with its adapter.
	 */
	private RubiconAdUnit(RubiconBannerAdWrapper rubiconAdWrapper, RubiconBannerAdListenerAdapter adapter) {
		// The view comes from the wrapper argument because the super call must run before the
		// field is assigned.
		super(rubiconAdWrapper.getView(), adapter, log);

		this.rubiconAdWrapper = rubiconAdWrapper;
	}

	public static RubiconAdUnit create(Activity activity, RFMAdRequest rubiconRequestParams) {
		// Create a rubiconAdWrapper.
		RubiconBannerAdWrapper rubiconAdWrapper = RubiconBannerAdWrapper.create(activity, rubiconRequestParams);

		// Create a listener adaptor for the rubiconAdWrapper.
		RubiconBannerAdListenerAdapter listener = new RubiconBannerAdListenerAdapter(rubiconAdWrapper);

		return new RubiconAdUnit(rubiconAdWrapper, listener);
	}

	@Override
	protected Class<? extends AdUnitConfiguration> getConfigurationClassType() {
		return RubiconAdUnitConfiguration.class;
	}

	@Override
	protected void destroyAdView() {
		rubiconAdWrapper.destroyView();
	}

	@Override
	protected void internalRequestAd() {
		// Each ad request reloads the same wrapper and request parameters.
		rubiconAdWrapper.load();
	}

	@Override
	public String getSearchModifier() {
		// This is a summary of whether location and gender targeting are present on the wrapper's
		// request.
		return rubiconAdWrapper.getSearchModifier();
	}
}
