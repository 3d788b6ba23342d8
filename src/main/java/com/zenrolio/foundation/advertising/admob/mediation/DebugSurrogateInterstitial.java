/*
 * Wraps a BaseCustomEventInterstitial so that a request uses a fixed label and server parameter
 * given at construction instead of the values AdMob passes in. Show and destroy go straight to the
 * wrapped instance.
 */
package com.zenrolio.foundation.advertising.admob.mediation;

import android.app.Activity;

import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;

public class DebugSurrogateInterstitial implements CustomEventInterstitial {

    private final CustomEventInterstitial target;
    private final String label;
    private final String serverParameter;

    public DebugSurrogateInterstitial(BaseCustomEventInterstitial target, String label, String serverParameter) {
        this.target = target;
        this.label = label;
        this.serverParameter = serverParameter;
        // Marks the target so its requestInterstitialAd does the real work rather than building
        // another surrogate.
        target.thisInstanceIsTheSurrogate = true;
    }

    @Override
    public void requestInterstitialAd(CustomEventInterstitialListener listener, Activity activity, String unusedAdKey, String unusedServerParameter, MediationAdRequest request, Object extras) {
        target.requestInterstitialAd(listener, activity, label, serverParameter, request, extras);
    }

    @Override
    public void showInterstitial() {
        target.showInterstitial();
    }

    @Override
    public void destroy() {
        target.destroy();
    }
}
