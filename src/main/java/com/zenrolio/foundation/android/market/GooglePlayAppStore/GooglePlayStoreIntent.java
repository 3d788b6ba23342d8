package com.zenrolio.foundation.android.market.GooglePlayAppStore;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Pair;

import com.zenrolio.foundation.android.market.AppStoreIntent;

import java.util.Collection;

/**
 * Lint is suppressed because Intent's parceling is inherited, and the intent parcels back as a
 * plain Intent.
 */
@SuppressLint("ParcelCreator")
public class GooglePlayStoreIntent extends AppStoreIntent {
	public GooglePlayStoreIntent(Context context) {
		super(context);
	}

	public GooglePlayStoreIntent(Context context, String packageName, Collection<Pair<String,String>> parameters) {
		super(context, packageName, parameters);
	}

	public GooglePlayStoreIntent(Context context, String packageName, String referrerName, String utmCampaign) {
		super(context, packageName, referrerName, utmCampaign);
	}

	@Override
	protected String getStorePackage() {
		// This is the Play Store app's package, which is checked to choose between the market: and
		// https: links.
		return "com.android.vending";
	}


	@Override
	protected String getMarketUrlPrefix() {
		// The package name is appended directly after "id=" and then extended with the query
		// parameters.
		return "market://details?id=";
	}

	@Override
	protected String getWebUrlPrefix() {
		return "https://play.google.com/store/apps/details?id=";
	}
}
