/*
 * Serves banner ads through a bid coordinator inside a custom event. The base class first gets
 * candidate sizes from whichever size keys the server parameters contain. It then calls
 * createBannerAdRequest with the metadata, which records tags on the coordinator from
 * getBidCoordinator. That method returns the coordinator's request and hands it a factory that
 * defers activating the bid until the coordinator calls it.
 */
package com.zenrolio.foundation.advertising.admob;

import android.app.Activity;

import com.zenrolio.foundation.advertising.admob.mediation.BaseCustomEventBanner;
import com.zenrolio.foundation.advertising.configuration.AdMobBannerAdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.android.advertising.cache.BannerAdRequest;
import com.zenrolio.foundation.android.advertising.cache.IBannerAdRequestFactory;
import com.zenrolio.foundation.android.advertising.interstitial.BidCoordinator;
import com.zenrolio.foundation.logging.LogFacade;
import com.zenrolio.foundation.logging.LoggerFactory;
import com.zenrolio.foundation.layout.Size;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Custom event adapter for the MoPub bid activation mediation adapter.
 * <p />
 * Serves banner ads on behalf of the {@see BidCoordinator}.
 */
public class BidActivationAdmobAdapter extends BaseCustomEventBanner {
	private static final LogFacade log = LoggerFactory.createLogger("BidActivationAdmobAdapter");

	/**
	 * Metadata keys read here and, within the package, by the interstitial bid adapter.
	 */
	static final String TOP_OF_STACK_KEY = "top";
	static final String MOPUB_JS_TAG_AD_UNIT_ID_KEY = "mopub_id";
	static final String TAGS_KEY = "tags";
	static final String PRICE_KEY = "price";

	public BidActivationAdmobAdapter() {
		super(log);
	}

	public static final Size[] CANDIDATE_SIZES_SMALL = { ADSIZE_320x50 };
	public static final Size[] CANDIDATE_SIZES_LARGE = { ADSIZE_728x90 };
	public static final Size[] CANDIDATE_SIZES_ALL = { ADSIZE_728x90, ADSIZE_320x50 };

	@Override
	protected Size[] getCandidateSizes(JSONObject serverParameters) {
		// If the server parameter JSON object specifies sizes 728x90. Else
		// default back to the regular banner

		if (serverParameters.has("id728x90")) {
			// For example, parameters holding both id728x90 and id320x50 yield 728x90 then 320x50,
			// and id728x90 alone yields 728x90. id320x50 alone, or neither key, falls through to
			// 320x50.
			if (serverParameters.has("id320x50")) {
				return CANDIDATE_SIZES_ALL;
			}

			return CANDIDATE_SIZES_LARGE;
		}

		return CANDIDATE_SIZES_SMALL;
	}

	@Override
	protected BannerAdRequest createBannerAdRequest(final Activity activity, final Size rootSize,
			JSONObject meta, final Size displayedSize) throws JSONException {

		// getString and getDouble throw JSONException when tags or price is missing, so the
		// request fails before the coordinator is changed. A missing top flag reads as false.
		String tags = meta.getString(TAGS_KEY);
		double price = meta.getDouble(PRICE_KEY);
		boolean isTopOfStack = meta.optBoolean(TOP_OF_STACK_KEY);

		BidCoordinator bidCoordinator = getBidCoordinator();

		// Only the top-of-stack entry sets the coordinator's tag, and for it the mopub_id key must
		// be present or getString throws.
		if (isTopOfStack) {
			bidCoordinator.setTag(meta.getString(MOPUB_JS_TAG_AD_UNIT_ID_KEY));
		}

		// Tags arrive comma-separated, so "a, b" adds "a" and "b" once trimmed.
		for (String tag : tags.split(",")) {
			bidCoordinator.addTag(tag.trim());
		}

		return bidCoordinator.createRequest(meta.optString("wait"),
				new IBannerAdRequestFactory() {
					@Override
					public BannerAdRequest create() {
						// The factory captures the activity so the coordinator can activate the
						// bid against it when it builds the banner.
						return bidCoordinator.activateBid(activity);
					}
				});
	}

	@Override
	protected Class<? extends AdUnitConfiguration> getAdType() {
		return AdMobBannerAdUnitConfiguration.class;
	}
}
