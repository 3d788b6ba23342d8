/*
 * Builds a VIEW intent that opens an app's page in a store. It uses the store's market URL prefix
 * when the store app is installed, and its web prefix otherwise. The package name and any query
 * pairs are then appended to that prefix. Subclasses supply the store package and both prefixes.
 */
package com.zenrolio.foundation.android.market;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Pair;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

public abstract class AppStoreIntent extends Intent {
	public AppStoreIntent(Context context) {
		this(context, context.getPackageName(), Collections.<Pair<String,String>>emptyList());
	}

	/**
	 * The referrer value is "utm_source=" plus the name, so its own '=' ends up percent-encoded
	 * inside the query.
	 */
	public AppStoreIntent(Context context, String packageName, String referrerName, String utmCampaign) {
		this(context, packageName, Arrays.asList(
			new Pair<String, String>("referrer", "utm_source=" + referrerName),
			new Pair<String, String>("utm_campaign", utmCampaign)
		));
	}

	public AppStoreIntent(Context context, String packageName, Collection<Pair<String, String>> parameters) {
		super(Intent.ACTION_VIEW);

		// These abstract calls run inside this constructor, before any subclass field is
		// initialized, so overrides must return values that do not depend on instance fields.
		String urlPrefix = isPackageInstalled(context) ? getMarketUrlPrefix() : getWebUrlPrefix();
		String appUrl = urlPrefix + packageName;
		Uri uri = StoreUri.buildUri(appUrl, parameters);
		setData(uri);
	}

	private boolean isPackageInstalled(Context context) {
		boolean installed = false;

		try {
			context.getPackageManager().getPackageInfo(getStorePackage(), 0);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
		}

		return installed;
	}
	
	protected abstract String getStorePackage();

	protected abstract String getMarketUrlPrefix();

	protected abstract String getWebUrlPrefix();
}
