/*
 * Bid contract read by InterstitialAdUnitBase: findBid calls containsTag, isUsable calls isUsed.
 */
package com.zenrolio.foundation.android.advertising.interstitial;

public interface AdBid {
    public boolean containsTag(String requestTag);
    public boolean isUsed();
    public void handleClicked();
}
