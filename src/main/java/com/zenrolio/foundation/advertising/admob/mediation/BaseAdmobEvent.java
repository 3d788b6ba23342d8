/*
 * Shared flow for ad-mediation custom events that serve ads through a request cache. A subclass
 * must first call initializeRequest, which resolves the ad provider context from the mediation
 * request's keywords. requestAdHelper, getExecutionContext and getBidCoordinator all dereference
 * that context, so they may only run after initializeRequest has succeeded. requestAdHelper parses
 * the server parameter as JSON and gives AdHelper.loadAdRequest a manager whose callbacks create,
 * cache, look up and attach requests. Subclasses supply the format-specific pieces of those steps.
 * The attached request is kept in currentAdRequest until destroy.
 */
package com.zenrolio.foundation.advertising.admob.mediation;

import android.app.Activity;

import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.admob.AdMobAdMediator;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.mediation.IAdProviderStatus;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.advertising.provider.internal.IAdUnitListener;
import com.zenrolio.foundation.android.advertising.mediator.AdProviderContext;
import com.zenrolio.foundation.android.advertising.mediator.AdProviderFactory;
import com.zenrolio.foundation.android.advertising.cache.base.ICacheableAdRequest;
import com.zenrolio.foundation.android.advertising.cache.base.ICachedAdRequest;
import com.zenrolio.foundation.android.advertising.cache.base.ICachedAdRequestManager;
import com.zenrolio.foundation.android.advertising.cache.base.IAdRequestListener;
import com.zenrolio.foundation.android.advertising.cache.BannerAdRequestCache;
import com.zenrolio.foundation.android.advertising.support.AdHelper;
import com.zenrolio.foundation.util.StringHelper;
import com.zenrolio.foundation.logging.LogFacade;
import com.google.ads.mediation.MediationAdRequest;
import events.Action;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The type parameters tie together the cacheable request, its cached wrapper, the listener that
 * wrapper reports to, the ad unit listener, and the bid coordinator type that the provider context
 * returns.
 */
public abstract class BaseAdmobEvent<TCacheableAdRequest extends ICacheableAdRequest<TCachedAdRequestListener, TAdUnitListener>, TCachedAdRequest extends ICachedAdRequest<TCachedAdRequestListener>, TCachedAdRequestListener extends IAdRequestListener, TAdUnitListener extends IAdUnitListener, TBidCoordinator>
{
	protected final LogFacade log;
	/**
	 * Set when the manager attaches a request and cleared by destroy.
	 */
	protected TCachedAdRequest currentAdRequest;
	/**
	 * Null until requestAdHelper runs past the skip check; while it is null, setCurrentStatus
	 * writes to the debug log instead.
	 */
	protected IAdProviderStatus adProviderStatus;
	protected IUserTargetingInformation userTargetingInformation;
	private AdProviderContext<TBidCoordinator> mediatedAdHelper;
	private AdProviderFactory mediatedAdHelperFactory;

	public BaseAdmobEvent(LogFacade log)
	{
		this.log = log;
	}

	protected abstract TCachedAdRequest cacheAdRequest(Activity activity, String label, String requestKey,
			TCacheableAdRequest cacheableAdRequest);

	protected abstract TCacheableAdRequest createAdRequestFormat(AdProviderContext mediatedAdHelper,
			Activity activity, JSONObject serverData) throws JSONException;

	/**
	 * May return null; the interstitial subclass always does. hardTimeoutSeconds comes from the
	 * server data's hard_timeout value.
	 */
	protected abstract TCachedAdRequest findCachedAdRequest(Activity activity, String label, String requestKey,
			int hardTimeoutSeconds);

	/**
	 * Placeholder request returned when no real ad can be requested, for example for an already
	 * used single-fire label or unparsable server data.
	 */
	protected abstract TCacheableAdRequest noAdAvailable();

	protected void requestAdHelper(final TCachedAdRequestListener adListener, final Activity activity, final String label,
			final String serverParameter)
	{
		try
		{
			// When the context says to skip this provider, the request fails at once without
			// parsing the server data.
			if (mediatedAdHelper.skipProvider(log))
			{
				adListener.onAdFailure();
			}
			else
			{
				// Malformed JSON throws here and is caught at the bottom of the method, which
				// reports failure to adListener.
				final JSONObject serverData = new JSONObject(serverParameter);

				adProviderStatus = mediatedAdHelper.getAdProviderStatus();
				userTargetingInformation = mediatedAdHelper.getUserTargetingInformation();

				// The manager closes over label, serverParameter and the parsed serverData; the
				// raw server parameter string itself serves as the cache request key.
				ICachedAdRequestManager<TCacheableAdRequest, TCachedAdRequest> adRequestManager = new ICachedAdRequestManager<TCacheableAdRequest, TCachedAdRequest>()
				{
					@Override
					public void onAdapterConfigurationError()
					{
						log.debug("Adapter not configured properly for " + label);
						adListener.onAdFailure();
					}

					@Override
					public String getLabel()
					{
						return label;
					}

					private String getRequestKey()
					{
						return serverParameter;
					}

					private int getHardTimeoutSeconds()
					{
						// If the key is absent or its value can't be read as an int, the hard
						// timeout defaults to 45 seconds and the soft timeout to 5 seconds.
						return serverData.optInt("hard_timeout", 45);
					}

					@Override
					public int getSoftTimeoutSeconds()
					{
						return serverData.optInt("soft_timeout", 5);
					}

					@Override
					public TCacheableAdRequest createCacheableAdRequest()
					{
						// Single fire is tracked per label, not per request key. Once a label is
						// marked, any later request for that label with singleFire set gets
						// noAdAvailable and the status "No fill (single fire).".
						if (serverData.optBoolean("singleFire", false))
						{
							if (BannerAdRequestCache.isRequestKeyUsed(activity, label))
							{
								setCurrentStatus("No fill (single fire).");
								return noAdAvailable();
							}

							log.info("Performing single fire ad load for " + label);
							// The mark is set before the request is built, so the label counts as
							// used even if building fails below.
							BannerAdRequestCache.markRequestKey(activity, label);
						}

						try
						{
							return createAdRequestFormat(mediatedAdHelper, activity, serverData);
						}
						catch (JSONException e)
						{
							// A parse failure while building the format-specific request falls
							// back to the placeholder instead of failing the whole load.
							log.error(
									"CreateAdRequest: Failed to parse server data for admob mediation - "
											+ label
											+ ". ("
											+ (serverParameter == null ? "NULL" : serverParameter) + ")... "
											+ StringHelper.describeThrowable(e), e);

							return noAdAvailable();
						}
					}

					@Override
					public void attachAdRequest(TCachedAdRequest adRequestWrapper)
					{
						// The request is stored first so that destroy, the soft timeout and the
						// interstitial show can reach it.
						currentAdRequest = adRequestWrapper;
						adRequestWrapper.attach(adListener, adProviderStatus);
						mediatedAdHelper.registerAdRequest(adRequestWrapper);
					}

					@Override
					public void handleSoftTimeout()
					{
						// The soft timeout destroys only an unfinished request; a completed one
						// stays attached.
						if (currentAdRequest != null && !currentAdRequest.isCompleted())
							destroy();
					}

					@Override
					public void setCurrentStatus(String message)
					{
						BaseAdmobEvent.this.setCurrentStatus(message);
					}

					@Override
					public void onNoFill()
					{
						adListener.onAdFailure();
					}

					@Override
					public TCachedAdRequest findPreviousCompletedRequest()
					{
						return (TCachedAdRequest) mediatedAdHelper.findCompletedRequest();
					}

					@Override
					public TCachedAdRequest findCachedAdRequest()
					{
						return BaseAdmobEvent.this.findCachedAdRequest(activity, label, getRequestKey(),
								getHardTimeoutSeconds());
					}

					@Override
					public TCachedAdRequest cacheAdRequest(TCacheableAdRequest cacheableAdRequest)
					{
						return BaseAdmobEvent.this.cacheAdRequest(activity, label, getRequestKey(), cacheableAdRequest);
					}

					@Override
					public void invokeDelayed(Action action, int millis)
					{
						// Delayed actions run on the UI thread through the provider context's
						// execution context.
						getExecutionContext().scheduleOnUiThread(action, millis);
					}

					@Override
					public String getMinVersion()
					{
						return serverData.optString("min_version");
					}
				};

				AdHelper.loadAdRequest(log, adRequestManager);
			}
		}
		catch (JSONException e)
		{
			log.error("RequestBannerHelper: Failed to parse server data for admob mediation - " + label + ". ("
					+ (serverParameter == null ? "NULL" : serverParameter) + ")... "
					+ StringHelper.describeThrowable(e), e);
			adListener.onAdFailure();
		}
		catch (UnsupportedOperationException e)
		{
			// An UnsupportedOperationException raised anywhere in the load path is logged and
			// turned into a failure callback instead of being propagated.
			log.error("Failed to create ad - " + label + ".", e);
			adListener.onAdFailure();
		}
	}

	protected boolean initializeRequest(MediationAdRequest mediationAdRequest,
			Class<? extends AdUnitConfiguration> adType, final String label)
	{
		final Set<String> keywords = mediationAdRequest.getKeywords();
		// The factory is stored even when the helper lookup below fails.
		mediatedAdHelperFactory = AdMobAdMediator.getMediatedAdHelperFactory(keywords);
		mediatedAdHelper = AdMobAdMediator.getMediatedAdHelper(keywords, adType, label);

		// Null means the keywords lacked what the mediator needs; the caller must then report
		// failure and must not call requestAdHelper.
		if (mediatedAdHelper == null)
		{
			log.warn("Did not receive expected keywords for IMediatedAdHelper in admob mediated ad request for '"
					+ label + "'!");
			return false;
		}

		return true;
	}

	protected AdProviderFactory getMediatedAdHelperFactory()
	{
		return mediatedAdHelperFactory;
	}

	protected void setCurrentStatus(String status)
	{
		if (adProviderStatus != null)
		{
			adProviderStatus.setCurrentStatus(status);
		}
		else
		{
			log.debug(status);
		}
	}

	public void destroy()
	{
		// Nulling the field makes a repeated destroy a no-op.
		if (currentAdRequest != null)
		{
			currentAdRequest.destroy();
			currentAdRequest = null;
		}
	}

	public IUserTargetingInformation getUserTargetingInformation()
	{
		return userTargetingInformation;
	}

	protected IAdExecutionContext getExecutionContext()
	{
		return mediatedAdHelper.getExecutionContext();
	}

	protected TBidCoordinator getBidCoordinator()
	{
		return mediatedAdHelper.getBidCoordinator();
	}
}
