/*
 * Runs a MoPub banner as a framework banner unit around a MoPubAdWrapper view. The static create
 * method builds the wrapper and its listener adapter and attaches the gravity fixer, and only then
 * constructs the unit. Each request installs a factory on the wrapper before loading. The factory
 * produces one MediatedAdHelper per mediated provider key and label. Every helper reads shared
 * state from the outer unit: the bid coordinator, targeting information, execution context and a
 * cached available space. Every helper also reports provider status back through the listener
 * adapter.
 */
package com.zenrolio.foundation.advertising.mopub;

import android.content.Context;
import android.view.View;

import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.MoPubBannerAdUnitConfiguration;
import com.zenrolio.foundation.advertising.mediation.IAdProviderStatus;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.android.advertising.mediator.AdProviderContext;
import com.zenrolio.foundation.android.advertising.mediator.AdProviderFactory;
import com.zenrolio.foundation.android.advertising.cache.base.ICachedAdRequest;
import com.zenrolio.foundation.android.advertising.support.AdHelper;
import com.zenrolio.foundation.android.advertising.support.BannerAdUnit;
import com.zenrolio.foundation.android.advertising.interstitial.AdUnitProviderRegistry;
import com.zenrolio.foundation.android.advertising.interstitial.BidCoordinator;
import com.zenrolio.foundation.logging.LogFacade;
import com.zenrolio.foundation.logging.LoggerFactory;
import com.zenrolio.foundation.layout.Size;

public class MoPubAdUnit extends BannerAdUnit
{
	private final MoPubAdWrapper moPubAdView;
	private final MoPubBannerAdUnitConfiguration.AdSize moPubAdSize;
	private final MoPubAdListenerAdapter moPubAdListenerAdapter;
	
	private final BidCoordinator bidCoordinator;
	private final IAdExecutionContext adExecutionContext;
	private final IUserTargetingInformation userTargetingInformation;
	
	/**
	 * When non-null, only the mediated provider whose label equals it is used, and every other
	 * label is skipped.
	 */
	private String targetLabel;
	/**
	 * Computed once, on the first getAvailableSpaceDp call from any helper, then shared by all
	 * later helpers; nothing in this class resets it.
	 */
	private Size availableSpaceDp;
	
	private static final LogFacade log = LoggerFactory.createLogger("MoPubAdUnit");
	
	private MoPubAdUnit(IAdExecutionContext adExecutionContext, BidCoordinator bidCoordinator,
		MoPubAdWrapper adView, MoPubBannerAdUnitConfiguration.AdSize adSize,
		MoPubAdListenerAdapter moPubAdListenerAdapter, IUserTargetingInformation userTargetingInformation, String targetLabel) {
		super(adView, moPubAdListenerAdapter, log);
		
		this.adExecutionContext = adExecutionContext;
		this.userTargetingInformation = userTargetingInformation;
		
		this.bidCoordinator = bidCoordinator;
		this.moPubAdView = adView;
		this.moPubAdSize = adSize;
		this.moPubAdListenerAdapter = moPubAdListenerAdapter;
		this.targetLabel = targetLabel;
	}
	
	@Override
	public Class<? extends AdUnitConfiguration> getMediatedAdType() {
		// The wrapper clears its content view when loadAd starts and on destroy, so the lookup
		// sees null until the SDK sets new content.
		return findMediatedAdType(moPubAdView.getAdContentView());
	}
	
	@Override
	public String getSearchModifier() {
		return moPubAdView.getSearchModifier();
	}
	
	@Override
	protected Class<? extends AdUnitConfiguration> getConfigurationClassType() {
		return MoPubBannerAdUnitConfiguration.class;
	}
	
	@Override
	public void abortAdRequest() {
		// Does nothing.
	}

	@Override
	protected void destroyAdView() {
		moPubAdView.destroy();
	}
	
	/**
	 * Serves as both the provider context and its own status object; getAdProviderStatus returns
	 * this same instance.
	 */
	private class MediatedAdHelper implements IAdProviderStatus, AdProviderContext<BidCoordinator> {
		private final Class<? extends AdUnitConfiguration> mediatedAdType;
		private final String label;
		private final boolean debugSkipProvider;
		private final boolean skipProviderNotRegistered;
		
		public MediatedAdHelper(Class<? extends AdUnitConfiguration> mediatedAdType, String label, boolean debugSkipProvider, boolean skipProviderNotRegistered) {
			this.mediatedAdType = mediatedAdType;
			this.label = label;
			this.debugSkipProvider = debugSkipProvider;
			this.skipProviderNotRegistered = skipProviderNotRegistered;
		}

		@Override
		public Size getAvailableSpaceDp() {
			// If the parent has not been measured yet, both measured dimensions are 0, and
			// whatever size that produces is cached and kept.
			if (availableSpaceDp == null) {
				// Measure the parent when attached, otherwise fall back to the requested ad size
				if (moPubAdView.getParent() != null) {
					View parentView = (View)moPubAdView.getParent();
					availableSpaceDp = AdHelper.sizeFromDips(parentView, parentView.getMeasuredWidth(), parentView.getMeasuredHeight());
				} else {
					availableSpaceDp = moPubAdSize.getSize();
				}
			}
			
			return availableSpaceDp;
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
		public boolean skipProvider(LogFacade logFacade) {
			// Each reason is checked and logged separately, so both messages can appear, and the
			// provider is skipped if either one holds.
			if (this.debugSkipProvider) {
				logFacade.info("Skipping '" + label + "' because disabled (Debug mode).");
			}
			if (this.skipProviderNotRegistered) {
				logFacade.info("Skipping '" + label +"' because it is not registered.");
			}
			return this.debugSkipProvider || this.skipProviderNotRegistered;
		}

		@Override
		public void registerAdRequest(ICachedAdRequest adRequest) {
			// Does nothing.
		}

		@Override
		public ICachedAdRequest findCompletedRequest() {
			// This helper keeps no cached requests, so a completed request is never found here.
			return null;
		}

		@Override
		public IAdExecutionContext getExecutionContext() {
			return adExecutionContext;
		}

		@Override
		public BidCoordinator getBidCoordinator() {
			return bidCoordinator;
		}
		
		@Override
		public void setCurrentStatus(String providerStatus) {
			// The status is tagged with the provider type and label, and then the unit's heartbeat
			// is refreshed through the base class.
			moPubAdListenerAdapter.setMediatedProviderStatus(mediatedAdType, label, providerStatus);
			updateHeartbeat();
		}
	}
	
	
	@Override
	protected void internalRequestAd() {
		// A fresh factory is installed on every request and stored in the view's local extras, so
		// it is in place before loadAd starts the SDK load.
		moPubAdView.setMediatedAdHelperFactory(new AdProviderFactory() {

			@Override
			public AdProviderContext create(
					Class<? extends AdUnitConfiguration> key, String label) {
				// For example, with targetLabel "B" and label "A" the provider is skipped; with a
				// null targetLabel no provider is skipped for this reason.
				boolean debugSkipProvider = (targetLabel != null && !targetLabel.equals(label));
				boolean skipProviderNotRegistered = !AdUnitConfiguration.isRegistered(key);
				return new MediatedAdHelper(key, label, debugSkipProvider, skipProviderNotRegistered);
			}
		});
		moPubAdView.loadAd();
	}
	
	public static MoPubAdUnit create(Context context, IAdExecutionContext adExecutionContext, BidCoordinator bidCoordinator,
			String adUnitId, MoPubBannerAdUnitConfiguration.AdSize adSize,
			IUserTargetingInformation userTargetingInformation, String targetLabel)
	{
		// The size is passed in dp so the wrapper can look up bids for that size on each load.
		MoPubAdWrapper moPubAdView = new MoPubAdWrapper(context, bidCoordinator, adUnitId, userTargetingInformation, adSize.getSize());
		
		MoPubAdListenerAdapter moPubAdSizeListenerAdapter = new MoPubAdListenerAdapter(moPubAdView);
		// The gravity fixer is attached before the unit is built, so mediated views added to the
		// banner are sized and placed from creation onward.
		AdUnitProviderRegistry.attachGravityFixer(moPubAdView);
		return new MoPubAdUnit(adExecutionContext, bidCoordinator, moPubAdView, adSize, moPubAdSizeListenerAdapter, userTargetingInformation, targetLabel);
	}
}
