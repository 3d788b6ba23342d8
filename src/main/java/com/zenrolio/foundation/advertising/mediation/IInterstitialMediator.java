/*
 * Shows interstitial ads by placement, with a readiness check and pause and resume.
 */
package com.zenrolio.foundation.advertising.mediation;

import events.Action;

public interface IInterstitialMediator {
    boolean canDisplayAdNow(String str);

    void pause();

    void resume();

    void showAd(String str, Action action);
}
