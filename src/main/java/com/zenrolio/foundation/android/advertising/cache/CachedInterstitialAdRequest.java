package com.zenrolio.foundation.android.advertising.cache;

import android.app.Activity;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.provider.IInterstitialAdUnitListener;
import com.zenrolio.foundation.advertising.provider.SimpleInterstitialAdUnitListener;
import com.zenrolio.foundation.android.advertising.cache.base.CachedAdRequest;
import com.zenrolio.foundation.logging.LogFacade;
import com.zenrolio.foundation.logging.LoggerFactory;

public class CachedInterstitialAdRequest
        extends CachedAdRequest<InterstitialAdRequest, InterstitialAdRequestHandler, IInterstitialAdUnitListener>
        implements ICachedInterstitialAdRequest
{
    private static final LogFacade logger = LoggerFactory.createLogger2("CachedInterstitialAdRequest");
    /**
     * Set only after onAdShown reached a listener; it gates dismissal and post-show failure
     * handling.
     */
    private boolean shown;

    public CachedInterstitialAdRequest(Activity activity, String label, String requestKey, final InterstitialAdRequest request)
    {
        super(logger, activity, label, requestKey, request);
        request.addListener(new SimpleInterstitialAdUnitListener()
        {
            @Override
            public void onReceivedAd()
            {
                CachedInterstitialAdRequest.this.handleReceivedAd();
            }

            @Override
            public void onAdFailure(final String error)
            {
                CachedInterstitialAdRequest.this.handleAdFailure(error);
            }

            @Override
            public void onAdShown()
            {
                CachedInterstitialAdRequest.this.handleAdShown();
            }

            @Override
            public void onAdDismissed()
            {
                CachedInterstitialAdRequest.this.handleAdDismissed();
            }

            @Override
            public void onUpdateMediatedProviderStatus(Class<? extends AdUnitConfiguration> adConfigurationClass, final String name, String status)
            {
                CachedInterstitialAdRequest.this.setStatus(status);
            }
        });
    }

    /**
     * Only override if the request has completed and the request has been shown.
     * In this case we must explicitly notify the handler that the ad has
     * failed here. If we call the super method, nothing will happen since the
     * method only handles the case where the request has not completed.
     */
    @Override
    protected void handleAdFailure(final String error) {
        // After showing, the base method would ignore the failure because the request is already
        // completed, so the listener is notified directly instead.
        if (isCompleted() && shown) {
            setStatus("Failure while showing interstitial: " + error);
            notifyFailure();
        } else {
            super.handleAdFailure(error);
        }
    }

    private void handleAdShown() {
        // A show event before completion is logged and ignored, and shown stays false.
        if (!isCompleted()) {
            // Should never happen
            logger.error("Received onAdShown for '" + getLabel() + "' but the request has not completed.");
        } else if (shown) {
            // This method should only be called once
            logger.info("Ignoring onAdShown for '" + getLabel() + "' because it is already shown.");
        } else if (hasListener()) {
            setStatus("Showing Ad");
            getListener().onAdShown();
            // Set after the callback, so a dismissal delivered re-entrantly from inside onAdShown
            // is ignored.
            shown = true;
        } else {
            logger.warn("Unexpected handleAdShown message with no listener attached.");
        }
    }

    private void handleAdDismissed() {
        // Dismissals without a prior show are dropped, so the listener never sees a dismissal
        // before a show.
        if (!shown) {
            logger.info("Ignoring onAdDismissed for '" + getLabel() + "' because it is not shown.");
        } else if (hasListener()) {
            setStatus("Dismissing Ad");
            getListener().onAdDismissed();
        } else {
            logger.warn("Unexpected handleAdDismissed message with no listener attached.");
        }
    }

    @Override
    public void show() {
        // An incomplete request has no ad to show, so the call is a no-op.
        if (!isCompleted()) {
            logger.warn("Received call to 'show' for interstitial ad that has not completed request.");
            return;
        }

        try {
            getRequest().handleShowAd();
        } catch (Exception e) {
            // The provider SDKs can throw. In this case, report the ad as
            // shown and dismissed so that the listener can continue.
            logger.error("Failed to display interstitial.", e);
            // Sends shown only if it was not already sent, keeping the show-then-dismiss order for
            // the listener.
            if (hasListener()) {
                if (!shown) {
                    getListener().onAdShown();
                }
                getListener().onAdDismissed();
            }
        }
    }
}
