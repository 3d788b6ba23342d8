/*
 * Adapts an AdMob banner to the cache's BannerAdRequest contract. create builds a wrapper and a
 * listener adapter for a new AdView, and start loads the view with a targeting-based request.
 * handleReceivedAd passes the view to the receiver. Listeners added through addListener get the
 * adapter's callbacks, and destroy releases the view.
 */
package com.zenrolio.foundation.advertising.admob;

import android.content.Context;

import com.zenrolio.foundation.advertising.provider.IBannerAdUnitListener;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.android.advertising.cache.AdReceiver;
import com.zenrolio.foundation.android.advertising.cache.BannerAdRequest;
import com.zenrolio.foundation.android.advertising.interstitial.AdUnitProviderRegistry;
import com.zenrolio.foundation.layout.Size;

public class AdmobCacheableBannerAdRequest implements BannerAdRequest
{
    private final AdMobAdWrapper adWrapper;
    private final AdmobAdListenerAdapter adListenerAdapter;

    public static BannerAdRequest create(Context context, String adUnitId, Size adSize, IUserTargetingInformation userTargetingInformation)
    {
        AdMobAdWrapper adMobAdWrapper = new AdMobAdWrapper(context, adUnitId, adSize, userTargetingInformation);
        // The view's size is recorded in the registry before the listener is attached or any load
        // starts.
        AdUnitProviderRegistry.setViewSize(adMobAdWrapper.getView(), adSize);

        AdmobAdListenerAdapter adListenerAdapter = new AdmobAdListenerAdapter(adMobAdWrapper.getView());

        return new AdmobCacheableBannerAdRequest(adMobAdWrapper, adListenerAdapter);
    }

    private AdmobCacheableBannerAdRequest(AdMobAdWrapper adMobAdWrapper, AdmobAdListenerAdapter adListenerAdapter)
    {
        this.adWrapper = adMobAdWrapper;
        this.adListenerAdapter = adListenerAdapter;
    }

    @Override
    public void destroy()
    {
        adWrapper.destroy();
    }

    @Override
    public void handleReceivedAd(AdReceiver adReceiver)
    {
        adReceiver.onReceivedAd(adWrapper.getView());
    }

    @Override
    public void start()
    {
        // Uses the wrapper's no-argument load, so the request carries only location and gender
        // targeting, not a request from a mediation helper.
        adWrapper.loadAd();
    }

    @Override
    public void addListener(IBannerAdUnitListener listener)
    {
        adListenerAdapter.addListener(listener);
    }

    @Override
    public String getSearchModifier()
    {
        return adWrapper.getSearchModifier();
    }
}
