/*
 * Interstitial request-manager interface. It extends ICachedAdRequestManager without type
 * arguments.
 */
package com.zenrolio.foundation.android.advertising.cache;

import com.zenrolio.foundation.android.advertising.cache.base.ICachedAdRequestManager;

public interface IInterstitialAdRequestCache extends ICachedAdRequestManager { }
