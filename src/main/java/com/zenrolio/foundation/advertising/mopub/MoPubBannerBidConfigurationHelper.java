/*
 * Lets a MoPub banner bid configure a MoPubView through the generic Adapter passed to configure,
 * which reads and writes the view's keywords and local extras.
 */
package com.zenrolio.foundation.advertising.mopub;

import com.mopub.mobileads.MoPubView;

import java.util.Map;

// Related to banner ads only
public abstract class MoPubBannerBidConfigurationHelper extends MoPubBidConfigurationHelper {
	public void configureMoPubView(final MoPubView moPubView) {
		// Every adapter call goes straight to the view, so changes are seen immediately.
		configure(new Adapter() {
			@Override
			public String getKeywords() {
				return moPubView.getKeywords();
			}
			
			@Override
			public void setKeywords(String keywords) {
				moPubView.setKeywords(keywords);
			}

			@Override
			public Map<String, Object> getLocalExtras() {
				return moPubView.getLocalExtras();
			}
			
			@Override
			public void setLocalExtras(Map<String, Object> localExtras) {
				moPubView.setLocalExtras(localExtras);
			}
		});
	}
}
