/*
 * Serves MoPub interstitials as an AdMob custom-event interstitial. It reads the unit id from the
 * "id" key and an optional "wait" tag from the server JSON. It hands both to the bid coordinator
 * along with a factory that builds a cacheable MoPub interstitial request from the activity,
 * targeting information and mediated helper factory.
 */
package com.zenrolio.foundation.advertising.mopub;

import android.app.Activity;

import com.zenrolio.foundation.advertising.admob.mediation.BaseCustomEventInterstitial;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.MoPubBannerAdUnitConfiguration;
import com.zenrolio.foundation.android.advertising.cache.InterstitialAdRequest;
import com.zenrolio.foundation.android.advertising.cache.IInterstitialAdRequestFactory;
import com.zenrolio.foundation.logging.LogFacade;
import com.zenrolio.foundation.logging.LoggerFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class MoPubAdmobInterstitialAdapter extends BaseCustomEventInterstitial {
	
	private static final LogFacade log = LoggerFactory.createLogger("MoPubAdmobInterstitialAdapter");
	
	public MoPubAdmobInterstitialAdapter() {
		super(log);
	}

	@Override
	protected InterstitialAdRequest createInterstitialAdRequest(final Activity activity, JSONObject data) throws JSONException {
		// getString throws JSONException when "id" is absent, so the request fails before reaching
		// the coordinator.
		final String adUnitId = data.getString("id");
		String waitTag = data.optString("wait");
		
		return getBidCoordinator().createAdUnit(waitTag,
				new IInterstitialAdRequestFactory() {

					@Override
					public InterstitialAdRequest create() {
						return MoPubCacheableInterstitialAdRequest.create(activity, getBidCoordinator(), adUnitId, getUserTargetingInformation(), getMediatedAdHelperFactory());
					}
			
		});
	}

	@Override
	protected Class<? extends AdUnitConfiguration> getAdType() {
		return MoPubBannerAdUnitConfiguration.class;
	}
}
