/*
 * Frame layout that hosts a Millennial InlineAd bound to itself. The constructor initializes the
 * SDK if needed and creates the ad; later calls forward requests and listeners to it. failAdLoad
 * lets callers report a failure through the stored listener without any network request.
 */
package com.zenrolio.foundation.advertising.millennial;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.FrameLayout;

import com.zenrolio.foundation.android.BaseApplication;
import com.millennialmedia.InlineAd;
import com.millennialmedia.MMException;

@SuppressLint("ViewConstructor")
public class InlineAdView extends FrameLayout {
    private InlineAd inlineAd;
    private InlineAd.InlineListener listener;

    public InlineAdView(Context context, String siteId) {
        super(context);
        try {
            MMSDKHelper.initializeIfNeed(BaseApplication.getInstance());
            this.inlineAd = InlineAd.createInstance(siteId, this);
        } catch (MMException e) {
            // SDK creation failure is rethrown unchecked, so no view exists without an InlineAd
            // unless createInstance itself returned null.
            throw new IllegalStateException(e);
        }
    }

    public void request(InlineAd.InlineAdMetadata metaData) {
        // Guards the case where createInstance returned null instead of throwing.
        if (this.inlineAd == null) {
            throw new IllegalStateException("InlineAd is not created. See logs to get more info");
        }
        this.inlineAd.request(metaData);
    }

    public void setListener(InlineAd.InlineListener listener) {
        if (this.inlineAd == null) {
            throw new IllegalStateException("InlineAd is not created. See logs to get more info");
        }
        // Kept locally so failAdLoad can reach the listener; before setListener runs, failAdLoad
        // does nothing.
        this.listener = listener;
        this.inlineAd.setListener(listener);
    }

    public void failAdLoad() {
        if (this.listener != null) {
            // Builds a synthetic error status so a local failure travels the same callback path as
            // a failed SDK request.
            this.listener.onRequestFailed(this.inlineAd, new InlineAd.InlineErrorStatus(5));
        }
    }
}
