/*
 * Adapts AdMob banners to the MoPub custom banner flow. The base class asks for the mediated ad
 * type and then calls createAdRequest with the mediated unit id and sizes. This class answers with
 * a cacheable AdMob banner request that carries the base class's user targeting information.
 */
package com.zenrolio.foundation.advertising.admob;

import android.content.Context;

import com.zenrolio.foundation.advertising.configuration.AdMobBannerAdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.mopub.mediation.CustomMoPubMediationBaseBanner;
import com.zenrolio.foundation.android.advertising.cache.BannerAdRequest;
import com.zenrolio.foundation.logging.LogFacade;
import com.zenrolio.foundation.logging.LoggerFactory;
import com.zenrolio.foundation.layout.Size;

public class AdmobMopubAdapter extends CustomMoPubMediationBaseBanner {
	private static final LogFacade log = LoggerFactory.createLogger("AdmobMopubAdapter");

	protected AdmobMopubAdapter() {
		super(log);
	}

	@Override
	protected Class<? extends AdUnitConfiguration> getMediatedAdType() {
		return AdMobBannerAdUnitConfiguration.class;
	}

	@Override
	protected BannerAdRequest createAdRequest(Context context, Size mainSize, String mediatedAdUnitId,
			Size displayedSize) {

		// Only displayedSize sets the request size; mainSize is not passed on.
		return AdmobCacheableBannerAdRequest.create(context, mediatedAdUnitId, displayedSize,
				getUserTargetingInformation());
	}
}
