/*
 * Adapts an Amazon banner ad wrapper to the cache's BannerAdRequest contract. The static create
 * method builds the targeting options, a listener adapter and the wrapper, and the instance keeps
 * all three. start loads the ad with the stored targeting options. Listeners added through
 * addListener go to the same adapter the wrapper was created with, so load results reach them.
 * destroy detaches and releases the wrapper, and handleReceivedAd gives the receiver the wrapper
 * itself rather than a copy.
 */
package com.zenrolio.foundation.advertising.amazon;

import android.app.Activity;
import android.content.Context;

import com.amazon.device.ads.AdTargetingOptions;
import com.zenrolio.foundation.advertising.provider.IBannerAdUnitListener;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.android.advertising.cache.AdReceiver;
import com.zenrolio.foundation.android.advertising.cache.BannerAdRequest;
import com.zenrolio.foundation.layout.Size;
import com.mopub.common.util.Views;

public class AmazonCacheableBannerAdRequest implements BannerAdRequest {

    /**
     * Server-extra keys: AmazonMopubAdapter reads the ad unit id from "kindle_id" on Amazon
     * devices when that key is present, and from "id" otherwise.
     */
    public static final String AD_UNIT_ID_KEY = "id";
    public static final String AD_UNIT_KINDLE_ID_KEY = "kindle_id";

    /**
     * AmazonMopubAdapter parses the "floor" value as a double, with 0 when the key is absent or
     * unparsable; "allow728x90" counts only when it parses as true.
     */
    public static final String AD_FLOOR = "floor";
    public static final String AD_ALLOW_728x90_KEY = "allow728x90";

    private final AdTargetingOptions adTargetingOptions;
    private final AmazonAdWrapper adWrapper;
    private final AmazonAdListenerAdapter adListenerAdapter;

    public AmazonCacheableBannerAdRequest(AmazonAdWrapper adWrapper,
                                          AmazonAdListenerAdapter adListenerAdapter,
                                          AdTargetingOptions adTargetingOptions) {
        this.adWrapper = adWrapper;
        this.adListenerAdapter = adListenerAdapter;
        this.adTargetingOptions = adTargetingOptions;
    }

    /**
     * The wrapper is removed from its parent view, and its listener is cleared, before the wrapper
     * is destroyed.
     */
    public void destroy() {
        Views.removeFromParent(adWrapper);
        adWrapper.setListener(null);
        adWrapper.destroy();
    }

    public void handleReceivedAd(AdReceiver adReceiver) {
        adReceiver.onReceivedAd(adWrapper);
    }

    public void start() {
        adWrapper.loadAd(adTargetingOptions);
    }

    public void addListener(IBannerAdUnitListener listener) {
        adListenerAdapter.addListener(listener);
    }

    public String getSearchModifier() {
        return adWrapper.getSearchModifier();
    }

    /**
     * The same targeting options object is configured here, given to the wrapper, and reused by
     * start for every load.
     */
    public static BannerAdRequest create(Context context,
                                         Size screenResolution,
                                         String adUnitId,
                                         Size maxSize,
                                         double floor,
                                         boolean allow728x90,
                                         IUserTargetingInformation userTargetingInformation) {

        AdTargetingOptions adTargetingOptions = new AdTargetingOptions();
        AmazonAdWrapper.configureAdTargetingOptions(adTargetingOptions, adUnitId, floor, userTargetingInformation);

        AmazonAdListenerAdapter adListenerAdapter = new AmazonAdListenerAdapter();

        // The context is cast to Activity, so passing a plain Context throws ClassCastException.
        AmazonAdWrapper adWrapper = AmazonAdWrapper.create(
                (Activity)context,
                adListenerAdapter,
                maxSize,
                screenResolution,
                adTargetingOptions,
                allow728x90);

        return new AmazonCacheableBannerAdRequest(adWrapper, adListenerAdapter, adTargetingOptions);
    }
}
