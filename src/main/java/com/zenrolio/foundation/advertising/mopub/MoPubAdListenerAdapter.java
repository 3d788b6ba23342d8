package com.zenrolio.foundation.advertising.mopub;

import com.zenrolio.foundation.advertising.provider.BannerAdUnitListenerAdapterBase;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

/**
 * Turns MoPub banner callbacks into the generic banner events of the base class. Failures become a
 * message built from the MoPub error code.
 */
public class MoPubAdListenerAdapter extends BannerAdUnitListenerAdapterBase implements MoPubView.BannerAdListener {

	/**
	 * Registering in the constructor means the adapter receives events as soon as it exists.
	 */
	public MoPubAdListenerAdapter(MoPubAdWrapper banner) {
		banner.setBannerAdListener(this);
	}

	@Override
	public void onBannerLoaded(MoPubView banner) {
		// The bid helper sees the loaded banner's local extras before the generic received event
		// goes out, so listeners run after it.
		MoPubBidConfigurationHelper.handleAdLoaded(banner.getLocalExtras());
		onReceivedAd();
	}

	@Override
	public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
		// Listeners get a message rather than the MoPub error code itself.
		onAdFailure(MoPubAdWrapper.formatFailureMessage(errorCode));
	}

	@Override
	public void onBannerClicked(MoPubView banner) {
		onAdClicked();
	}

	@Override
	public void onBannerExpanded(MoPubView banner) {
		onAdExpanded();
	}

	@Override
	public void onBannerCollapsed(MoPubView banner) {
		onAdCollapsed();
	}
}
