/*
 * Attaches an SDK listener to an AdView at construction and forwards its events to the banner
 * listener base class. An opened ad counts as a click, a load failure becomes a text message with
 * the error code, and a load becomes onReceivedAd.
 */
package com.zenrolio.foundation.advertising.admob;

import com.zenrolio.foundation.advertising.provider.BannerAdUnitListenerAdapterBase;
import com.zenrolio.foundation.util.StringHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

public class AdmobAdListenerAdapter extends BannerAdUnitListenerAdapterBase
{
    public AdmobAdListenerAdapter(AdView adView)
    {
        // Setting the listener replaces any listener already on the view, so each view is served
        // by one adapter.
        adView.setAdListener(new AdmobAdListenerInner());
    }

    private class AdmobAdListenerInner extends AdListener
    {
        @Override
        public void onAdOpened()
        {
            AdmobAdListenerAdapter.this.onAdClicked();
        }

        @Override
        public void onAdFailedToLoad(int errorCode)
        {
            String errorMessage = StringHelper.concat("Error code ", errorCode);
            onAdFailure(errorMessage);
        }

        @Override
        public void onAdLoaded()
        {
            onReceivedAd();
        }
    }
}
