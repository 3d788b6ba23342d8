/*
 * Wraps one Millennial ad wrapper and the listener adapter registered on it behind the
 * BannerAdRequest interface. start() asks the wrapper for an ad. handleReceivedAd gives the
 * wrapper itself to the receiver, addListener forwards to the adapter, and destroy forwards to the
 * wrapper. Two factories feed one private create. The Millennial path passes a null dcn. The
 * Nexage path resolves a position and a dcn. create starts the SDK, picks the wrapper kind by
 * whether dcn is null, and attaches the listener before returning.
 */
package com.zenrolio.foundation.advertising.millennial;

import android.content.Context;

import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.configuration.NexageBannerAdUnitConfiguration;
import com.zenrolio.foundation.advertising.nexage.NexageAdWrapper;
import com.zenrolio.foundation.advertising.provider.IBannerAdUnitListener;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.android.BaseApplication;
import com.zenrolio.foundation.android.advertising.cache.AdReceiver;
import com.zenrolio.foundation.android.advertising.cache.BannerAdRequest;
import com.zenrolio.foundation.layout.Size;

public class MillennialCacheableBannerAdRequest implements BannerAdRequest
{
    private final MillennialAdWrapper adWrapper;
    /**
     * This is the same object create registers on adWrapper. Listeners added through addListener
     * therefore hear that wrapper's events, including ones raised after start().
     */
    private final MillennialAdListenerAdapter adListenerAdapter;

    public MillennialCacheableBannerAdRequest(MillennialAdWrapper adWrapper, MillennialAdListenerAdapter adListenerAdapter)
    {
        this.adWrapper = adWrapper;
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
        // The receiver gets the wrapper object, not a copy of its content, so the receiver and
        // this request share it from then on.
        adReceiver.onReceivedAd(adWrapper);
    }

    @Override
    public void start()
    {
        adWrapper.getAd();
    }

    @Override
    public void addListener(IBannerAdUnitListener bannerAdUnitListener)
    {
        adListenerAdapter.addListener(bannerAdUnitListener);
    }

    @Override
    public String getSearchModifier()
    {
        return adWrapper.getSearchModifier();
    }

    public static BannerAdRequest createForMillennial(Context context, IAdExecutionContext executionContext, Size size,
            String adUnitIdOrPosition, IUserTargetingInformation userTargetingInformation)
    {
        // The null dcn is what makes create choose the Millennial wrapper over the Nexage one.
        return create(context, executionContext, size, adUnitIdOrPosition, null, userTargetingInformation);
    }

    public static BannerAdRequest createForNexage(Context context, IAdExecutionContext executionContext, Size size,
            String adUnitIdOrPosition, String adUnitIdOverride, IUserTargetingInformation userTargetingInformation)
    {
        // Positions other than "auto" pass through unchanged. adUnitIdOrPosition must be non-null,
        // because equals is called on it.
        String actualAdUnitIdOrPosition = adUnitIdOrPosition;

        // "auto" picks the position from the requested size.
        if (adUnitIdOrPosition.equals("auto"))
        {
            // The height decides the position. For example, 728x90 has height 90, which is at
            // least 90, so it gives "leader". 320x50 gives "banner".
            actualAdUnitIdOrPosition = (size.height >= 90.0F) ? "leader" : "banner";
        }

        // The caller's size is replaced by the size for the resolved position, so that size only
        // matters for "auto". A null override falls back to the global dcn. If that is null too,
        // create builds a Millennial wrapper instead.
        return create(context, executionContext,
            NexageBannerAdUnitConfiguration.getSizeFromPosition(actualAdUnitIdOrPosition), actualAdUnitIdOrPosition,
            (adUnitIdOverride == null) ? NexageBannerAdUnitConfiguration.getGlobalDcn() : adUnitIdOverride,
            userTargetingInformation);
    }

    private static BannerAdRequest create(Context context, IAdExecutionContext executionContext, Size size,
        String adUnitIdOrPosition, String dcn, IUserTargetingInformation userTargetingInformation)
    {
        // Millennial and Nexage both just dispatch to the Millennial SDK.
        MMSDKHelper.initializeIfNeed(BaseApplication.getInstance());

        // Instantiate the adWrapper.
        MillennialAdWrapper adWrapper;
        // Only the Millennial branch receives the size. The Nexage branch gets the position and
        // dcn, and its result is stored as a MillennialAdWrapper.
        if (dcn == null)
        {
            adWrapper = MillennialAdWrapper.createMillennial(context, executionContext, adUnitIdOrPosition,
                size, userTargetingInformation);
        }
        else
        {
            adWrapper = NexageAdWrapper.createNexage(context, executionContext,
                adUnitIdOrPosition, dcn, userTargetingInformation);
        }

        // Connect it to our listener.
        MillennialAdListenerAdapter listener = new MillennialAdListenerAdapter();
        // The listener is attached here, before the request is handed out and start() calls getAd.
        // This way the adapter is already in place for the wrapper's callbacks.
        adWrapper.setListener(listener);
        adWrapper.setTag("MillennialNexage Ads");

        // Bundle it up.
        return new MillennialCacheableBannerAdRequest(adWrapper, listener);
    }
}
