/*
 * Provides a do-nothing interstitial listener for callers that must pass one but want no
 * callbacks.
 */
package com.zenrolio.foundation.advertising.provider;

/**
 * Interstitial listener that ignores every callback.
 */
public class NullInterstitialAdUnitListener
        implements InterstitialAdUnitListener {

    /**
     * Holds no state, so this one shared instance can serve every caller.
     */
    public static final InterstitialAdUnitListener Instance = new NullInterstitialAdUnitListener();

    @Override
    public void onLoad() {
    }

    @Override
    public void onError(InterstitialAdUnitListener.Error error) {
    }

    @Override
    public void onDisplay() {
    }

    @Override
    public void onDismiss() {
    }
}
