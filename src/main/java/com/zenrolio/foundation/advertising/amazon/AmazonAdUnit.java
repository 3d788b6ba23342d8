/*
 * Amazon banner ad unit built on BannerAdUnit. The static create method builds the pieces in
 * order: first a listener adapter, then targeting options, then an AmazonAdWrapper that reports to
 * that listener. The same listener is also handed to the base class. Each request sizes the view
 * to its parent before loading.
 */
package com.zenrolio.foundation.advertising.amazon;

import android.app.Activity;

import com.amazon.device.ads.AdSize;
import com.amazon.device.ads.AdTargetingOptions;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.AmazonBannerAdUnitConfiguration;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.android.advertising.support.BannerAdUnit;
import com.zenrolio.foundation.logging.LogFacade;
import com.zenrolio.foundation.logging.LoggerFactory;

public class AmazonAdUnit extends BannerAdUnit {

    private static final LogFacade log = LoggerFactory.createLogger("AmazonAdUnit");

    private final AmazonAdWrapper amazonAdViewWrapper;

    private AmazonAdUnit(AmazonAdWrapper adViewWrapper, AmazonAdListenerAdapter listenerAdapter) {
        super(adViewWrapper, listenerAdapter, log);
        amazonAdViewWrapper = adViewWrapper;
    }

    public static AmazonAdUnit create(Activity activity, AdSize adSize, String applicationKey, IUserTargetingInformation userTargetingInformation) {
        final AmazonAdListenerAdapter listener = new AmazonAdListenerAdapter();
        AdTargetingOptions targetingOptions = new AdTargetingOptions();
        // A floor of 0.0 is below the 1E-3 threshold in configureAdTargetingOptions, so no floor
        // price is set for banners made here.
        AmazonAdWrapper.configureAdTargetingOptions(targetingOptions, applicationKey, 0.0, userTargetingInformation);
        AmazonAdWrapper adViewWrapper = AmazonAdWrapper.create(activity, adSize, listener, targetingOptions);
        return new AmazonAdUnit(adViewWrapper, listener);
    }

    @Override
    public String getSearchModifier() {
        return amazonAdViewWrapper.getSearchModifier();
    }

    @Override
    protected void internalRequestAd() {
        // Fits the view to the parent's measured space first. With no parent the size is left as
        // it is, and the load still runs.
        amazonAdViewWrapper.setAvailableSpaceAuto();
        amazonAdViewWrapper.loadAd();
    }

    @Override
    protected void destroyAdView() {
        amazonAdViewWrapper.destroy();
    }

    @Override
    protected Class<? extends AdUnitConfiguration> getConfigurationClassType() {
        return AmazonBannerAdUnitConfiguration.class;
    }
}
