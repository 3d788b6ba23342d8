/*
 * Banner form of the mediation event. Requests are cached in and looked up from
 * BannerAdRequestCache. The format-specific step picks a banner size that fits the space the
 * provider context reports. Subclasses supply candidate sizes from the server data and build the
 * concrete request for the chosen size. When no size fits and no default size is given, the shared
 * placeholder NoBannerAdRequest is used instead.
 */
package com.zenrolio.foundation.advertising.admob.mediation;

import android.app.Activity;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.provider.IBannerAdUnitListener;
import com.zenrolio.foundation.android.advertising.mediator.AdProviderContext;
import com.zenrolio.foundation.android.advertising.cache.BannerAdRequestCache;
import com.zenrolio.foundation.android.advertising.cache.BannerAdRequest;
import com.zenrolio.foundation.android.advertising.cache.ICachedBannerAdRequest;
import com.zenrolio.foundation.android.advertising.cache.AdReceiver;
import com.zenrolio.foundation.android.advertising.cache.NoBannerAdRequest;
import com.zenrolio.foundation.android.advertising.interstitial.BidCoordinator;
import com.zenrolio.foundation.logging.LogFacade;
import com.zenrolio.foundation.layout.Size;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseAdmobEventBanner
		extends
		BaseAdmobEvent<BannerAdRequest, ICachedBannerAdRequest, AdReceiver, IBannerAdUnitListener, BidCoordinator>
{
	/**
	 * Common sizes made available to subclasses for use in getCandidateSizes.
	 */
	protected static final Size ADSIZE_320x50 = AdUnitConfiguration.ADSIZE_320x50;
	protected static final Size ADSIZE_468x60 = AdUnitConfiguration.ADSIZE_468x60;
	protected static final Size ADSIZE_728x90 = AdUnitConfiguration.ADSIZE_728x90;
	protected static final Size ADSIZE_600x90 = AdUnitConfiguration.ADSIZE_600x90;

	protected BaseAdmobEventBanner(LogFacade log)
	{
		super(log);
	}

	@Override
	protected ICachedBannerAdRequest cacheAdRequest(Activity activity, String label, String requestKey,
			BannerAdRequest cacheableAdRequest)
	{
		return BannerAdRequestCache.cacheRequest(activity, label, requestKey, cacheableAdRequest);
	}

	@Override
	protected ICachedBannerAdRequest findCachedAdRequest(Activity activity, String label, String requestKey,
			int hardTimeoutSeconds)
	{
		return BannerAdRequestCache.findCachedRequest(activity, label, requestKey, hardTimeoutSeconds);
	}

	@Override
	protected BannerAdRequest createAdRequestFormat(AdProviderContext adProviderContext, Activity activity,
			JSONObject serverData) throws JSONException
	{
		// If selection yields null, getDefaultSize is tried next. It returns null here, so by
		// default a space that fits no candidate ends in the placeholder.
		Size bestSize = selectBestSize(adProviderContext.getAvailableSpaceDp(), getCandidateSizes(serverData));
		if (bestSize == null)
		{
			bestSize = getDefaultSize();
		}

		final BannerAdRequest bannerAdRequest;

		if (bestSize == null)
		{
			// The status is recorded before the placeholder is returned so that the reason is
			// visible in the provider status, or in the debug log if no status is set yet.
			setCurrentStatus("No ads of appropriate size available.");
			bannerAdRequest = noAdAvailable();
		}
		else
		{
			// The concrete request receives the available space as well as the chosen size.
			bannerAdRequest = createBannerAdRequest(activity, bestSize, serverData,
					adProviderContext.getAvailableSpaceDp());
		}

		return bannerAdRequest;
	}

	protected Size selectBestSize(Size availableSpaceDp, Size[] candidateSizes)
	{
		return AdUnitConfiguration.selectBestSize(availableSpaceDp, candidateSizes);
	}

	/**
	 * Subclasses can override this to give a fallback size used when no candidate fits; returning
	 * null disables the fallback.
	 */
	protected Size getDefaultSize()
	{
		return null;
	}

	protected abstract Size[] getCandidateSizes(JSONObject serverData);

	protected abstract BannerAdRequest createBannerAdRequest(Activity activity, Size adSize, JSONObject serverData,
			Size availableSpaceDp) throws JSONException;

	@Override
	protected BannerAdRequest noAdAvailable()
	{
		return NoBannerAdRequest.INSTANCE;
	}

	@Override
	protected BidCoordinator getBidCoordinator()
	{
		return super.getBidCoordinator();
	}
}
