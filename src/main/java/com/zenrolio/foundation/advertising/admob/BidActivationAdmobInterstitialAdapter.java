/*
 * Serves interstitial ads through the interstitial bid coordinator, following the banner bid
 * adapter and reusing its metadata keys. createInterstitialAdRequest reads tags, price and the
 * top-of-stack flag, then updates the coordinator's tags. It returns the ad unit the coordinator
 * builds, along with a factory that activates the bid against the activity.
 */
package com.zenrolio.foundation.advertising.admob;

import android.app.Activity;

import com.zenrolio.foundation.advertising.admob.mediation.BaseCustomEventInterstitial;
import com.zenrolio.foundation.advertising.configuration.AdMobBannerAdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.android.advertising.cache.InterstitialAdRequest;
import com.zenrolio.foundation.android.advertising.cache.IInterstitialAdRequestFactory;
import com.zenrolio.foundation.android.advertising.interstitial.InterstitialBidCoordinator;
import com.zenrolio.foundation.logging.LogFacade;
import com.zenrolio.foundation.logging.LoggerFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Custom event adapter for the MoPub bid activation mediation adapter.
 * <p />
 * Serves interstitial ads on behalf of the {@see InterstitialBidCoordinator}.
 */
public class BidActivationAdmobInterstitialAdapter extends BaseCustomEventInterstitial {
	private static final LogFacade log = LoggerFactory.createLogger("BidActivationAdmobInterstitialAdapter");

	public BidActivationAdmobInterstitialAdapter() {
		super(log);
	}

	@Override
	protected InterstitialAdRequest createInterstitialAdRequest(final Activity context,
			JSONObject meta) throws JSONException {

		// Missing tags or price throw JSONException before any coordinator state changes.
		String tags = meta.getString(BidActivationAdmobAdapter.TAGS_KEY);
		double price = meta.getDouble(BidActivationAdmobAdapter.PRICE_KEY);
		boolean isTopOfStack = meta.optBoolean(BidActivationAdmobAdapter.TOP_OF_STACK_KEY);

		// Declared final so the anonymous factory below can capture it.
		final InterstitialBidCoordinator bidCoordinator = getBidCoordinator();

		if (isTopOfStack) {
			bidCoordinator.setTag(meta.getString(BidActivationAdmobAdapter.MOPUB_JS_TAG_AD_UNIT_ID_KEY));
		}

		// Each comma-separated tag is trimmed, so "x ,y" adds "x" and "y".
		for (String tag : tags.split(",")) {
			bidCoordinator.addTag(tag.trim());
		}

		return bidCoordinator.createAdUnit(meta.optString("wait"), new IInterstitialAdRequestFactory() {
			@Override
			public InterstitialAdRequest create() {
				return bidCoordinator.activateBid(context);
			}
		});
	}

	@Override
	protected Class<? extends AdUnitConfiguration> getAdType() {
		return AdMobBannerAdUnitConfiguration.class;
	}
}
