/*
 * Turns Millennial inline ad callbacks into the banner adapter base's generic notifications:
 * success, failure with the error status text, click, expand and collapse. Resize and
 * leave-application callbacks are ignored.
 */
package com.zenrolio.foundation.advertising.millennial;

import com.zenrolio.foundation.advertising.provider.BannerAdUnitListenerAdapterBase;
import com.millennialmedia.InlineAd;

public class MillennialAdListenerAdapter extends BannerAdUnitListenerAdapterBase implements InlineAd.InlineListener {
    public MillennialAdListenerAdapter() {
        super();
    }

    @Override
    public void onRequestSucceeded(InlineAd inlineAd) {
        onReceivedAd();
    }

    @Override
    public void onRequestFailed(InlineAd inlineAd, InlineAd.InlineErrorStatus errorStatus) {
        // The failure reason is the status's string form, so errorStatus must not be null;
        // InlineAdView.failAdLoad always supplies one.
        onAdFailure(errorStatus.toString());
    }

    @Override
    public void onClicked(InlineAd inlineAd) {
        onAdClicked();
    }

    @Override
    public void onResize(InlineAd inlineAd, int i, int i1) {
    }

    @Override
    public void onResized(InlineAd inlineAd, int i, int i1, boolean b) {
    }

    @Override
    public void onExpanded(InlineAd inlineAd) {
        onAdExpanded();
    }

    @Override
    public void onCollapsed(InlineAd inlineAd) {
        onAdCollapsed();
    }

    @Override
    public void onAdLeftApplication(InlineAd inlineAd) {
    }
}
