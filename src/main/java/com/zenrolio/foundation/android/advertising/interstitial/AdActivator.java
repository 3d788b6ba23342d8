package com.zenrolio.foundation.android.advertising.interstitial;

import android.app.Activity;

import com.zenrolio.foundation.android.advertising.cache.base.ICacheableAdRequest;

/**
 * Turns a cached bid into a request for the given activity and tag.
 */
public interface AdActivator<TCacheableAdRequest extends ICacheableAdRequest> {
    /// <summary>
    /// Activates a cached ad.
    /// </summary>
    /// <param name="activity">Activity to show the ad in.</param>
    /// <param name="tag">Requested tag</param>
    /// <returns>Cacheable ad request</returns>
    public TCacheableAdRequest activate(Activity activity, String tag);
}
