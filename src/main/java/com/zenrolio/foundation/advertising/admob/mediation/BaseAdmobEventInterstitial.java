/*
 * Interstitial form of the mediation event. Each cacheable request is wrapped in a new
 * CachedInterstitialAdRequest, and the cache lookup always reports nothing found. The format step
 * passes straight to the subclass, with no size or space check. show displays whichever request
 * the load attached as currentAdRequest.
 */
package com.zenrolio.foundation.advertising.admob.mediation;

import android.app.Activity;

import com.zenrolio.foundation.advertising.provider.IInterstitialAdUnitListener;
import com.zenrolio.foundation.android.advertising.cache.CachedInterstitialAdRequest;
import com.zenrolio.foundation.android.advertising.cache.ICachedInterstitialAdRequest;
import com.zenrolio.foundation.android.advertising.cache.InterstitialAdRequest;
import com.zenrolio.foundation.android.advertising.cache.InterstitialAdRequestHandler;
import com.zenrolio.foundation.android.advertising.cache.NoInterstitialAdRequest;
import com.zenrolio.foundation.android.advertising.mediator.AdProviderContext;
import com.zenrolio.foundation.android.advertising.interstitial.InterstitialBidCoordinator;
import com.zenrolio.foundation.logging.LogFacade;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseAdmobEventInterstitial
		extends
		BaseAdmobEvent<InterstitialAdRequest, ICachedInterstitialAdRequest, InterstitialAdRequestHandler, IInterstitialAdUnitListener, InterstitialBidCoordinator>
{
	protected BaseAdmobEventInterstitial(LogFacade log)
	{
		super(log);
	}

	@Override
	protected ICachedInterstitialAdRequest cacheAdRequest(Activity activity, String label, String requestKey,
			InterstitialAdRequest cacheableAdRequest)
	{
		// Builds a fresh wrapper on every call instead of going through a shared cache class as
		// the banner form does.
		return new CachedInterstitialAdRequest(activity, label, requestKey, cacheableAdRequest);
	}

	@Override
	protected ICachedInterstitialAdRequest findCachedAdRequest(Activity activity, String label, String requestKey,
			int hardTimeoutSeconds)
	{
		// Always null, so the manager's lookup callback never finds an earlier interstitial.
		return null;
	}

	@Override
	protected InterstitialAdRequest createAdRequestFormat(AdProviderContext adProviderContext,
			Activity activity, JSONObject serverData) throws JSONException
	{
		return createInterstitialAdRequest(activity, serverData);
	}

	protected abstract InterstitialAdRequest createInterstitialAdRequest(Activity activity, JSONObject serverData)
			throws JSONException;

	@Override
	protected InterstitialAdRequest noAdAvailable()
	{
		return NoInterstitialAdRequest.INSTANCE;
	}

	protected void show()
	{
		// currentAdRequest is null before a request is attached and after destroy; calling show in
		// either state only logs a warning.
		if (currentAdRequest != null)
		{
			currentAdRequest.show();
		}
		else
		{
			log.warn("Received request to show interstitial ad with no current ad request!");
		}
	}
}
