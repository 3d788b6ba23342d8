/*
 * Bridges AdMob's custom-event interstitial callbacks to this library's interstitial request flow,
 * with an optional debug redirect. When logging is enabled and a surrogate factory has been set, a
 * request goes to a newly built surrogate, and later show and destroy calls follow that surrogate.
 * Otherwise the request is validated, the AdMob listener is wrapped, and the inherited helpers
 * load, show and destroy the ad. The static factory is shared by every instance of every subclass.
 */
package com.zenrolio.foundation.advertising.admob.mediation;

import android.app.Activity;

import events.Supplier;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.android.advertising.cache.InterstitialAdRequestHandler;
import com.zenrolio.foundation.logging.LogFacade;
import com.zenrolio.foundation.platform.BasePlatform;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;

public abstract class BaseCustomEventInterstitial extends BaseAdmobEventInterstitial implements CustomEventInterstitial {

    /**
     * The surrogate's constructor sets this to true on the instance it wraps, so that instance
     * does the real request instead of redirecting again.
     */
    public boolean thisInstanceIsTheSurrogate;
    private static Supplier<DebugSurrogateInterstitial> surrogateFactory;
    private CustomEventInterstitial debugSurrogate;

    protected abstract Class<? extends AdUnitConfiguration> getAdType();

    public static void setDebugSwitcheroo(Supplier<DebugSurrogateInterstitial> factory) {
        surrogateFactory = factory;
    }

    protected BaseCustomEventInterstitial(LogFacade log) {
        super(log);
    }

    @Override
    public void requestInterstitialAd(CustomEventInterstitialListener listener, Activity activity, String key, String serverParameter, MediationAdRequest request, Object obj) {
        if (BasePlatform.getInstance().isLoggingEnabled() && !thisInstanceIsTheSurrogate && (surrogateFactory != null)) {
            // The surrogate is kept in a field so that showInterstitial and destroy go to the same
            // object that handled this request.
            debugSurrogate = surrogateFactory.Invoke();
            debugSurrogate.requestInterstitialAd(listener, activity, key, serverParameter, request, obj);
        } else {
            if (listener == null) {
                log.warn("listener is null!");
            } else {
                // If the inherited check rejects the request, the listener is told of the failure
                // at once and nothing is loaded.
                if (!initializeRequest(request, getAdType(), key)) {
                    listener.onFailedToReceiveAd();
                    return;
                }
                requestAdHelper(new AdListenerWrapper(listener), activity, key, serverParameter);
            }
        }
    }

    @Override
    public void showInterstitial() {
        if (debugSurrogate != null) {
            debugSurrogate.showInterstitial();
        } else {
            show();
        }
    }

    @Override
    public void destroy() {
        if (debugSurrogate != null) {
            debugSurrogate.destroy();
        } else {
            super.destroy();
        }
    }

    private static class AdListenerWrapper implements InterstitialAdRequestHandler {

        private CustomEventInterstitialListener listener;
        /**
         * True between onAdShown and onAdDismissed, so a failure after the ad was presented also
         * closes the screen for AdMob.
         */
        private boolean isShown;

        public AdListenerWrapper(CustomEventInterstitialListener listener) {
            this.listener = listener;
        }

        @Override
        public void onAdFailure() {
            listener.onFailedToReceiveAd();
            if (isShown) {
                onAdDismissed();
            }
        }

        @Override
        public void onReceivedAd() {
            listener.onReceivedAd();
        }

        @Override
        public void onAdShown() {
            isShown = true;
            listener.onPresentScreen();
        }

        @Override
        public void onAdDismissed() {
            listener.onDismissScreen();
            isShown = false;
        }
    }
}
