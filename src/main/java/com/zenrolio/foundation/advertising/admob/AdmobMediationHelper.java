package com.zenrolio.foundation.advertising.admob;

import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.mediation.IAdProviderStatus;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.android.advertising.cache.base.ICachedAdRequest;
import com.zenrolio.foundation.android.advertising.mediator.AdProviderContext;
import com.zenrolio.foundation.android.advertising.mediator.AdProviderFactory;
import com.zenrolio.foundation.logging.LogFacade;
import com.zenrolio.foundation.layout.Size;
import com.zenrolio.foundation.platform.BasePlatform;
import com.google.android.gms.ads.AdRequest;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * AdMob mediation helper. This helper mediates between AdMob primary banner ad
 * and secondary ads.
 * 
 * @param <TBidCoordinator>
 *            The type of the bid coordinator
 */
public abstract class AdmobMediationHelper<TBidCoordinator> {

	/**
	 * Registered with AdMobAdMediator in the constructor and added as a keyword in getAdRequest.
	 * The same key ties a request to this helper's factory.
	 */
	private final String mediationKey;
	private final IAdExecutionContext adExecutionContext;
	private final String targetLabel;
	private final TBidCoordinator bidCoordinator;

	private AdRequest cachedAdRequest;
	private final IUserTargetingInformation userTargetingInformation;
	private final AdProviderFactory mediatedAdHelperFactory;
	/**
	 * Weak references, so this list never keeps a finished request alive. getAdRequest replaces
	 * the list on every call; helpers created earlier keep the list they were given.
	 */
	private LinkedList<WeakReference<ICachedAdRequest>> weakAdRequestList;
	/**
	 * Static, so it is shared by all instances. It is read only when a request is first built.
	 */
	private static String[] testDevices;

	/***
	 * Constructs new instance of {@link AdmobMediationHelper}.
	 * 
	 * @param targetLabel
	 *            The label of the only provider which must be used. All other
	 *            providers will be skipped. If null is specified regular mediation
	 *            will be performed.
	 * 
	 * @param userTargetingInformation
	 *            The user targeting information.
	 * @param adExecutionContext
	 *            The ad execution context.
	 * @param bidCoordinator
	 *            The bid coordinator.
	 */
	@SuppressWarnings("unchecked")
	protected AdmobMediationHelper(String targetLabel,
			IUserTargetingInformation userTargetingInformation, IAdExecutionContext adExecutionContext,
			TBidCoordinator bidCoordinator) {
		this.userTargetingInformation = userTargetingInformation;
		this.targetLabel = targetLabel;
		this.adExecutionContext = adExecutionContext;
		this.bidCoordinator = bidCoordinator;
		// A new key for each instance, so each helper's requests reach only its own factory.
		mediationKey = AdMobAdMediator.createMediationKey();

		mediatedAdHelperFactory = new AdProviderFactory() {
			@Override
			@SuppressWarnings("rawtypes")
			public AdProviderContext create(Class<? extends AdUnitConfiguration> adType, String label) {
				return createMediatedAdHelper(adType, label);
			}
		};

		// The factory is registered under the same key that getAdRequest adds as a keyword.
		AdMobAdMediator.registerMediatedAdHelperFactory(mediationKey, mediatedAdHelperFactory);
	}

	/**
	 * Gets the {@see AdRequest} for the mediated ads.
	 * 
	 * @return The ad request.
	 */
	public AdRequest getAdRequest() {
		// The request is built once per instance. Later setTestDevices calls or targeting changes
		// do not reach the cached request.
		if (cachedAdRequest == null) {
			AdRequest.Builder builder = AdMobAdWrapper.createAdRequestBuilder(userTargetingInformation);
			builder.addKeyword(mediationKey);

			// Test devices are added only while platform logging is enabled.
			if (testDevices != null && BasePlatform.getInstance().isLoggingEnabled()) {
				for (String testDevice : testDevices) {
					builder.addTestDevice(testDevice);
				}
			}

			cachedAdRequest = builder.build();
		}

		// A new list is made on every call, even when the request is cached. Helpers created after
		// this call share the new list. Until the first call the field is null, so this must run
		// before any helper is created.
		weakAdRequestList = new LinkedList<WeakReference<ICachedAdRequest>>();

		return cachedAdRequest;
	}

	/***
	 * When implemented in derived class returns the size of the available
	 * space, in DP.
	 * 
	 * @return The size of the available space, in DP.
	 */
	protected abstract Size getMediatedAvailableSpaceDp();

	/***
	 * Sets current status for debugging purpose.
	 * 
	 * @param currentAdType
	 *            The type of the ad being loaded.
	 * @param adLabel
	 *            The label of the ad being loaded.
	 * @param status
	 *            The status to set.
	 */
	protected abstract void setCurrentStatus(Class<? extends AdUnitConfiguration> currentAdType, String adLabel,
			String status);

	/**
	 * One context per mediated provider. It passes this helper's targeting, space, execution
	 * context and bid coordinator through to the provider.
	 */
	private class MediatedAdHelper implements IAdProviderStatus, AdProviderContext<TBidCoordinator> {

		private final Class<? extends AdUnitConfiguration> mediatedAdType;
		private final String label;
		private final boolean skipProvider;
		private LinkedList<WeakReference<ICachedAdRequest>> weakAdRequestList;

		public MediatedAdHelper(Class<? extends AdUnitConfiguration> mediatedAdType, String label,
				boolean skipProvider, LinkedList<WeakReference<ICachedAdRequest>> weakAdRequestList) {
			this.mediatedAdType = mediatedAdType;
			this.label = label;
			this.skipProvider = skipProvider;
			this.weakAdRequestList = weakAdRequestList;
		}

		@Override
		public Size getAvailableSpaceDp() {
			return getMediatedAvailableSpaceDp();
		}

		@Override
		public IUserTargetingInformation getUserTargetingInformation() {
			return userTargetingInformation;
		}

		@Override
		public IAdProviderStatus getAdProviderStatus() {
			return this;
		}

		@Override
		public boolean skipProvider(LogFacade log) {
			if (skipProvider) {
				log.warn("Skipping '" + label + "' because disabled (Debug mode).");
			}
			// When a target label is set, every other label is skipped.
			return skipProvider;
		}

		@Override
		public void registerAdRequest(ICachedAdRequest adRequest) {
			weakAdRequestList.add(new WeakReference<ICachedAdRequest>(adRequest));
		}

		@Override
		public ICachedAdRequest findCompletedRequest() {
			// Requests are checked in registration order. The first completed one is returned, and
			// collected entries are pruned along the way.
			Iterator<WeakReference<ICachedAdRequest>> i = weakAdRequestList.iterator();

			while (i.hasNext()) {
				ICachedAdRequest item = i.next().get();

				// Drop requests that have already been garbage collected
				if (item == null) {
					i.remove();
					continue;
				}

				boolean result = item.isCompleted();

				if (result)
					return item;
			}

			// No live request has completed, or the list is empty.
			return null;
		}

		@Override
		public IAdExecutionContext getExecutionContext() {
			return adExecutionContext;
		}

		@Override
		public TBidCoordinator getBidCoordinator() {
			return bidCoordinator;
		}

		@Override
		public void setCurrentStatus(String status) {
			AdmobMediationHelper.this.setCurrentStatus(mediatedAdType, label, status);
		}
	}

	@SuppressWarnings("rawtypes")
	private AdProviderContext createMediatedAdHelper(Class<? extends AdUnitConfiguration> mediatedAdType, String label) {
		// A null targetLabel skips no provider. Otherwise every label except an exact match is
		// skipped.
		boolean skipProvider = targetLabel != null && !targetLabel.equals(label);
		// Passes the list current at creation time, which is the one set by the latest
		// getAdRequest call.
		return new MediatedAdHelper(mediatedAdType, label, skipProvider, weakAdRequestList);
	}

	/**
	 * Sets the test device IDs.
	 * 
	 * @param testDeviceIds
	 *            The test device IDs to set.
	 */
	public static void setTestDevices(String[] testDeviceIds) {
		testDevices = testDeviceIds;
	}
}
