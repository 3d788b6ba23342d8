/*
 * Maps Amazon AdListener callbacks onto the banner adapter base. A load reports a received ad, a
 * failure reports the text built by AmazonAdWrapper.formatFailureMessage, and an expansion counts
 * as a click.
 */
package com.zenrolio.foundation.advertising.amazon;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;
import com.zenrolio.foundation.advertising.provider.BannerAdUnitListenerAdapterBase;

public class AmazonAdListenerAdapter extends BannerAdUnitListenerAdapterBase implements AdListener {
    @Override
    public void onAdLoaded(Ad ad, AdProperties adProperties) {
        onReceivedAd();
    }

    @Override
    public void onAdFailedToLoad(Ad ad, AdError error) {
        onAdFailure(AmazonAdWrapper.formatFailureMessage(error));
    }

    @Override
    public void onAdExpanded(Ad ad) {
        onAdClicked();
    }

    /**
     * Collapse and dismiss produce no event.
     */
    @Override
    public void onAdCollapsed(Ad ad) {
    }

    @Override
    public void onAdDismissed(Ad ad) {
    }
}
