/*
 * Adapts a BannerAdRequest to the shared cached-request lifecycle. The constructor registers a
 * provider listener that routes events into the base class: received ads and failures go into its
 * completion logic, mediated-provider status updates go to the attached status handler, and clicks
 * go to the AdReceiver. Because the listener is registered at construction, events can arrive
 * before attach. A received ad is buffered until then, but clicks and failures find no receiver
 * yet.
 */
package com.zenrolio.foundation.android.advertising.cache;

import android.app.Activity;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.provider.IBannerAdUnitListener;
import com.zenrolio.foundation.advertising.provider.SimpleBannerAdUnitListener;
import com.zenrolio.foundation.android.advertising.cache.base.CachedAdRequest;
import com.zenrolio.foundation.logging.LogFacade;
import com.zenrolio.foundation.logging.LoggerFactory;

public class CachedBannerAdRequest
        extends CachedAdRequest<BannerAdRequest, AdReceiver, IBannerAdUnitListener>
        implements ICachedBannerAdRequest
{
    private static final LogFacade logger = LoggerFactory.createLogger2("CachedBannerAdRequest");

    public CachedBannerAdRequest(Activity activity, String label, String requestKey, BannerAdRequest request)
    {
        super(logger, activity, label, requestKey, request);
        // Registered before anyone calls start, so no provider event can fire without being routed
        // into this wrapper.
        request.addListener(new SimpleBannerAdUnitListener()
        {

            @Override
            public void onAdClicked() {
                handleAdClicked();
            }

            @Override
            public void onReceivedAd() {
                handleReceivedAd();
            }

            @Override
            public void onAdFailure(final String error)
            {
                CachedBannerAdRequest.this.handleAdFailure(error);
            }

            @Override
            public void onUpdateMediatedProviderStatus(Class<? extends AdUnitConfiguration> adConfigurationClass, final String name, String status)
            {
                CachedBannerAdRequest.this.setStatus(status);
            }
        });
    }

    /**
     * Clicks are dropped when no receiver is attached, which includes the period after a soft
     * timeout has cleared the listener.
     */
    private void handleAdClicked()
    {
        if (hasListener())
        {
            getListener().onAdClicked();
        }
    }
}
