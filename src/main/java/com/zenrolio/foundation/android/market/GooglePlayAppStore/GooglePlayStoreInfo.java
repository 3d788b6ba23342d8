/*
 * Store description built with the enabled flag off, reporting the fixed text "Google Play" as its
 * app version.
 */
package com.zenrolio.foundation.android.market.GooglePlayAppStore;

import com.zenrolio.foundation.android.market.StoreBase;

public class GooglePlayStoreInfo extends StoreBase {

	public GooglePlayStoreInfo() {
		super(false);
	}

	@Override
	public String getAppVersion() {
		return "Google Play";
	}
}
