/*
 * Callbacks a banner consumer receives from a cached request: the loaded ad view, ad clicks, and
 * failure, which comes through IAdRequestListener.
 */
package com.zenrolio.foundation.android.advertising.cache;

import android.view.View;

import com.zenrolio.foundation.android.advertising.cache.base.IAdRequestListener;

public interface AdReceiver extends IAdRequestListener {

    void onReceivedAd(View adView);

    void onAdClicked();

}
