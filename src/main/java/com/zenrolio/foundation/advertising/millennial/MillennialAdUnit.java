/*
 * Banner ad unit backed by a MillennialAdWrapper: the BannerAdUnit base drives it, and requests,
 * destruction and search-modifier queries go to the wrapper. create builds the wrapper, attaches a
 * fresh listener adapter and passes both to the constructor. That way the adapter receiving SDK
 * callbacks is the same one the base class holds.
 */
package com.zenrolio.foundation.advertising.millennial;

import android.app.Activity;

import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.MillennialBannerAdUnitConfiguration;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.android.advertising.support.BannerAdUnit;
import com.zenrolio.foundation.logging.LogFacade;
import com.zenrolio.foundation.logging.LoggerFactory;
import com.zenrolio.foundation.layout.Size;

public class MillennialAdUnit extends BannerAdUnit {
    private static final LogFacade log = LoggerFactory.createLogger("MillennialAdUnit");
    private final MillennialAdWrapper millennialAdWrapper;

    @Override
    protected Class<? extends AdUnitConfiguration> getConfigurationClassType() {
        // Ties this unit to the Millennial banner configuration type.
        return MillennialBannerAdUnitConfiguration.class;
    }

    protected MillennialAdUnit(MillennialAdWrapper adView, MillennialAdListenerAdapter listenerAdapter) {
        super(adView, listenerAdapter, log);
        this.millennialAdWrapper = adView;
    }

    @Override
    protected void destroyAdView() {
        // Delegates to the wrapper's destroy.
        this.millennialAdWrapper.destroy();
    }

    @Override
    protected void internalRequestAd() {
        // Starts a request on the wrapper, which may instead report a failure at once on
        // unsupported devices.
        this.millennialAdWrapper.getAd();
    }

    public static MillennialAdUnit create(Activity activity, IAdExecutionContext adExecutionContext, String siteId, Size adSize, IUserTargetingInformation userTargetingInformation) {
        MillennialAdWrapper adWrapper = MillennialAdWrapper.createMillennial(activity, adExecutionContext, siteId, adSize, userTargetingInformation);
        MillennialAdListenerAdapter listenerAdapter = new MillennialAdListenerAdapter();
        // The wrapper wraps the adapter so its callbacks arrive on the UI thread through the
        // execution context.
        adWrapper.setListener(listenerAdapter);
        return new MillennialAdUnit(adWrapper, listenerAdapter);
    }

    @Override
    public String getSearchModifier() {
        return this.millennialAdWrapper.getSearchModifier();
    }
}
