/*
 * Keeps a separate cache of banner requests for each Activity in a static WeakHashMap.
 * cacheRequest wraps a BannerAdRequest in a CachedBannerAdRequest and stores it. findCachedRequest
 * scans that Activity's list for a label and key match, pruning stale entries as it goes.
 * clearActivity destroys every cached request and drops the Activity's entry. Request keys are
 * tracked apart from the requests through markRequestKey and isRequestKeyUsed, so a key can be
 * reported as used after its request has been pruned.
 */
package com.zenrolio.foundation.android.advertising.cache;

import android.app.Activity;

import com.zenrolio.foundation.android.advertising.support.AdHelper;
import com.zenrolio.foundation.logging.LogFacade;
import com.zenrolio.foundation.logging.LoggerFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.WeakHashMap;

public class BannerAdRequestCache
{
	private static final LogFacade logger = LoggerFactory.createLogger("BannerAdMediatorCache");

	/**
	 * Static state shared by all callers. Weak keys let an Activity's cache be dropped once
	 * nothing else references that Activity.
	 */
	private final static WeakHashMap<Activity, BannerAdRequestCache> instances = new WeakHashMap<Activity, BannerAdRequestCache>();

	private final List<CachedBannerAdRequest> cachedRequests = new ArrayList<>();
	/**
	 * Keys marked as used for this Activity. Entries are only ever added, and are forgotten only
	 * when the whole cache is removed from the map or collected.
	 */
	private final List<String> requestKeys = new ArrayList<>();

	public static ICachedBannerAdRequest findCachedRequest(Activity activity, String label, String requestKey, int timeoutSeconds)
	{
		BannerAdRequestCache cache = instances.get(activity);
		return cache == null ? null : cache.findRequest(label, requestKey, timeoutSeconds);
	}

	public static void clearActivity(Activity activity)
	{
		BannerAdRequestCache cache = instances.get(activity);
		if (cache != null)
		{
			cache.clearRequests();
			instances.remove(activity);
		}
	}

	/**
	 * Prunes while it scans. Destroyed entries are dropped. A match on both label and key is
	 * returned only if it has neither completed nor timed out; completed or timed-out matches are
	 * destroyed and removed, so they are never handed out again. Example: with timeoutSeconds 30,
	 * a match created 45 s ago with no buffered ad is destroyed, while the same match at 10 s is
	 * returned.
	 */
	private ICachedBannerAdRequest findRequest(String label, String requestKey, int timeoutSeconds)
	{
		for (Iterator<CachedBannerAdRequest> iterator = cachedRequests.iterator(); iterator.hasNext();)
		{
			CachedBannerAdRequest request = iterator.next();

			if (request.isDestroyed())
			{
				iterator.remove();
				continue;
			}

			if (request.getLabel().equals(label) && request.getRequestKey().equals(requestKey))
			{
				if (request.isCompleted())
				{
					logger.info("Removing completed request from cache for '%s'", request.getLabel());
					request.destroy();
					iterator.remove();
					continue;
				}
				if (!request.isTimedOut(timeoutSeconds))
				{
					logger.info("Returning cached request for '%s'", request.getLabel());
					return request;
				}

				logger.info("Removing timed out request from cache for '%s'", request.getLabel());
				request.destroy();
				iterator.remove();
			}
		}

		return null;
	}

	public static ICachedBannerAdRequest cacheRequest(Activity activity, String label, String requestKey, BannerAdRequest request)
	{
		CachedBannerAdRequest cachedRequest = new CachedBannerAdRequest(activity, label, requestKey, request);
		getOrCreateCache(activity).addRequest(cachedRequest);
		return cachedRequest;
	}

	private static BannerAdRequestCache getOrCreateCache(Activity activity)
	{
		BannerAdRequestCache cache;
		// Off the main thread a throwaway cache is returned and never stored in the map. Requests
		// added and keys marked on this path are therefore invisible to later lookups.
		if (!AdHelper.isOnMainThread())
		{
			cache = new BannerAdRequestCache();
		}
		else
		{
			cache = instances.get(activity);

			if (cache == null)
			{
				cache = new BannerAdRequestCache();
				instances.put(activity, cache);
			}
		}

		return cache;
	}

	private void addRequest(CachedBannerAdRequest request)
	{
		cachedRequests.add(request);
	}

	/**
	 * Destroys every request before the list is emptied. requestKeys are left alone because
	 * clearActivity removes the whole instance afterward.
	 */
	private void clearRequests()
	{
		for(CachedBannerAdRequest request : cachedRequests)
		{
			request.destroy();
		}

		cachedRequests.clear();
	}

	public static boolean isRequestKeyUsed(Activity activity, String requestKey)
	{
		// On the main thread this also registers an empty cache for the Activity if none exists
		// yet.
		return getOrCreateCache(activity).containsRequestKey(requestKey);
	}

	private boolean containsRequestKey(String requestKey)
	{
		return requestKeys.contains(requestKey);
	}

	public static void markRequestKey(Activity activity, String requestKey)
	{
		getOrCreateCache(activity).addRequestKey(requestKey);
	}

	private void addRequestKey(String requestKey)
	{
		requestKeys.add(requestKey);
	}
}
