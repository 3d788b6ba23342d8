/*
 * Interstitial mediator with no ads: pause and resume do nothing and no placement is ever
 * displayable.
 */
package com.zenrolio.foundation.advertising.mediation;

import events.Action;

import com.zenrolio.foundation.platform.BasePlatform;

public class NullInterstitialMediator implements IInterstitialMediator {
    public NullInterstitialMediator() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public boolean canDisplayAdNow(String placementId) {
        // Always false for every placement.
        return false;
    }

    @Override
    public void showAd(String placementId, Action onComplete) {
        // Throws only when platform logging is enabled; otherwise it returns quietly and never
        // invokes onComplete.
        if (BasePlatform.getInstance().isLoggingEnabled()) {
            throw new UnsupportedOperationException("Cannot display ads (dummy implementation)");
        }
    }
}
