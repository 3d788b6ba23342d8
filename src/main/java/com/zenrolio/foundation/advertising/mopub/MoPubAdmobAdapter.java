/*
 * Serves MoPub banners as an AdMob custom-event banner. The server JSON carries one MoPub unit id
 * per size, under keys "id728x90" and "id320x50". Which keys are present decides the candidate
 * sizes offered to the base class. For the chosen size, the matching id and an optional "wait" tag
 * are passed to the bid coordinator, together with a factory that builds a cacheable MoPub banner
 * request from the adapter's targeting information and mediated helper factory.
 */
package com.zenrolio.foundation.advertising.mopub;

import android.app.Activity;

import com.zenrolio.foundation.advertising.admob.mediation.BaseCustomEventBanner;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.MoPubBannerAdUnitConfiguration;
import com.zenrolio.foundation.android.advertising.cache.BannerAdRequest;
import com.zenrolio.foundation.android.advertising.cache.IBannerAdRequestFactory;
import com.zenrolio.foundation.util.StringHelper;
import com.zenrolio.foundation.logging.LogFacade;
import com.zenrolio.foundation.logging.LoggerFactory;
import com.zenrolio.foundation.layout.Size;

import org.json.JSONException;
import org.json.JSONObject;

public class MoPubAdmobAdapter extends BaseCustomEventBanner {
	
	private static final LogFacade log = LoggerFactory.createLogger("MoPubAdmobAdapter");
	public static final Size[] CANDIDATE_SIZES_SMALL = {
		ADSIZE_320x50
	};
	public static final Size[] CANDIDATE_SIZES_LARGE = {
		ADSIZE_728x90
	};
	public static final Size[] CANDIDATE_SIZES_ALL = {
		ADSIZE_728x90, ADSIZE_320x50
	};
	
	public MoPubAdmobAdapter() {
		super(log);
	}

	@Override
	protected Size[] getCandidateSizes(JSONObject data) {
		// Example: with only "id728x90" the result is the large size; with both keys it is 728x90
		// then 320x50; without "id728x90" it is 320x50, whether or not "id320x50" is present.
		if (data.has("id728x90")) {
			if (data.has("id320x50")) {
				return CANDIDATE_SIZES_ALL;
			} else {
				return CANDIDATE_SIZES_LARGE;
			}
		} else {			
			return CANDIDATE_SIZES_SMALL;
		}
	}

	@Override
	protected BannerAdRequest createBannerAdRequest(final Activity activity, final Size adSizeDp, JSONObject data, Size defaultSize) throws JSONException {
		// For a 320x50 size the key is "id320x50". getString throws JSONException if that key is
		// missing.
		final String adUnitId = data.getString(StringHelper.concat("id", (int) adSizeDp.width, "x", (int) adSizeDp.height));
		String waitTag = data.optString("wait");
		
		// The coordinator receives a factory rather than a built request, along with the optional
		// wait tag.
		return getBidCoordinator().createRequest(waitTag,
			new IBannerAdRequestFactory() {
				@Override
				public BannerAdRequest create() {
					return MoPubCacheableBannerAdRequest.create(activity, getBidCoordinator(),
						adUnitId, getUserTargetingInformation(), adSizeDp, getMediatedAdHelperFactory());
				}
			}
		);
	}

	@Override
	protected Class<? extends AdUnitConfiguration> getAdType() {
		return MoPubBannerAdUnitConfiguration.class;
	}
}
