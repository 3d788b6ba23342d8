/*
 * Wraps one RFM banner view together with its request. create builds the view, setListener hooks a
 * listener adapter to it, load requests the ad with the stored request, and destroyView tears the
 * view down.
 */
package com.zenrolio.foundation.advertising.rubicon;

import android.app.Activity;

import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.layout.Size;
import com.syrodex.sdk.RFMAdRequest;
import com.syrodex.sdk.RFMAdView;

/**
 * Owns one RFM banner view and the request it loads with.
 */
public class RubiconBannerAdWrapper extends RubiconAdWrapperBase {

	private final RFMAdView adView;
	/**
	 * Null until setListener runs, which is why signalAdReceived checks it first.
	 */
	private RubiconAdListenerAdapterBase<?> listener;

	private RubiconBannerAdWrapper(RFMAdView adView, RFMAdRequest rubiconRequestParams) {
		super(rubiconRequestParams);
		this.adView = adView;
	}

	public static RubiconBannerAdWrapper create(Activity activity, RFMAdRequest rubiconRequestParams) {
		// Calls the base class's ensureInitialized before any RFMAdView is constructed.
		ensureInitialized();
		return new RubiconBannerAdWrapper(new RFMAdView(activity), rubiconRequestParams);
	}

	public static RFMAdRequest createRequest(String accountId, String appId, Size adSize, IUserTargetingInformation userTargetingInformation) {
		RFMAdRequest rubiconRequestParams = createRequest(accountId, appId, userTargetingInformation);
		// Adds the ad size, rounded through Size.round, on top of the account, app and targeting
		// request built by the base class.
		rubiconRequestParams.setAdDimensionParams(Size.round(adSize.width), Size.round(adSize.height));
		return rubiconRequestParams;
	}

	public RFMAdView getView() {
		return adView;
	}

	void setListener(RubiconAdListenerAdapterBase<?> listener) {
		this.listener = listener;
		// Replaces both the stored listener and the view's listener, so only the last adapter set
		// receives events.
		adView.setRFMAdViewListener(listener);
	}

	public void load() {
		adView.requestRFMAd(getRubiconRequestParams());
	}

	public void destroyView() {
		adView.rfmAdViewDestroy();
	}

	@Override
	public void signalAdReceived() {
		if (listener != null) {
			listener.signalAdReceived();
		}
	}
}
