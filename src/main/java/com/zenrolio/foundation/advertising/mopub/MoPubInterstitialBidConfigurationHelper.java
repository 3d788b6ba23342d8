/*
 * Exposes a MoPubInterstitial's keywords and local extras through the base class's Adapter, so
 * configuring a bid appends its tags to that interstitial and registers the bid in its extras.
 * Each call binds a fresh adapter to the given interstitial and configures at once.
 */
package com.zenrolio.foundation.advertising.mopub;

import com.mopub.mobileads.MoPubInterstitial;

import java.util.Map;

public abstract class MoPubInterstitialBidConfigurationHelper extends MoPubBidConfigurationHelper {
	public void configureMoPubView(final MoPubInterstitial moPubInterstitial) {
		configure(new Adapter() {

			@Override
			public String getKeywords() {
				return moPubInterstitial.getKeywords();
			}

			@Override
			public void setKeywords(String keywords) {
				moPubInterstitial.setKeywords(keywords);
			}

			@Override
			public Map<String, Object> getLocalExtras() {
				return moPubInterstitial.getLocalExtras();
			}

			@Override
			public void setLocalExtras(Map<String, Object> localExtras) {
				moPubInterstitial.setLocalExtras(localExtras);
			}
		});
	}
}
