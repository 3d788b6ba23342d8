/*
 * Turns each InterstitialAd.InterstitialListener callback from the SDK into the matching
 * notification of the base adapter class. The constructor installs a private inner listener on the
 * given wrapper, so creating this object is what links the two. Each callback ignores its
 * InterstitialAd argument.
 */
package com.zenrolio.foundation.advertising.millennial;

import com.zenrolio.foundation.advertising.provider.InterstitialAdUnitListenerAdapterBase;
import com.millennialmedia.InterstitialAd;

public class MillennialInterstitialAdListenerAdapter extends InterstitialAdUnitListenerAdapterBase
{
    public MillennialInterstitialAdListenerAdapter(MillennialInterstitialAdWrapper adWrapper)
    {
        adWrapper.setListener(new InnerAdapter());
    }

    /**
     * A non-static inner class, so its callbacks can call the enclosing adapter's protected
     * notification methods.
     */
    private class InnerAdapter implements InterstitialAd.InterstitialListener
    {
        @Override
        public void onLoaded(InterstitialAd interstitialAd)
        {
            // A successful load becomes the base class's received-ad notification.
            onReceivedAd();
        }

        @Override
        public void onLoadFailed(InterstitialAd interstitialAd, InterstitialAd.InterstitialErrorStatus errorStatus)
        {
            // The SDK error status becomes a readable message, with "(unknown)" when the status
            // has no description.
            onAdFailure(MillennialInterstitialAdWrapper.formatFailureMessage(errorStatus));
        }

        @Override
        public void onShown(InterstitialAd interstitialAd)
        {
            onAdShown();
        }

        @Override
        public void onShowFailed(InterstitialAd interstitialAd, InterstitialAd.InterstitialErrorStatus errorStatus)
        {
        }

        @Override
        public void onClosed(InterstitialAd interstitialAd)
        {
            onAdDismissed();
        }

        @Override
        public void onClicked(InterstitialAd interstitialAd)
        {
            onAdClicked();
        }

        @Override
        public void onAdLeftApplication(InterstitialAd interstitialAd)
        {
            onLeaveApplication();
        }

        @Override
        public void onExpired(InterstitialAd interstitialAd)
        {
            // Expiry is reported separately from a failure, so listeners can tell a stale ad from
            // a failed load.
            onAdExpired();
        }
    }
}
