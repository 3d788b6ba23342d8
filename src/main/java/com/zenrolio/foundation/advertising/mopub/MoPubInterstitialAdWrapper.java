/*
 * Drives one MoPub interstitial with user targeting keywords and bid helpers from an
 * InterstitialBidCoordinator. The constructor formats the targeting keywords once and installs a
 * single forwarding listener on the MoPub object. That listener passes each event first to the
 * external listener set by setListener, then to the internal one that load creates. Each load
 * resets the keywords to the targeting ones and lets every MoPub interstitial bid helper append
 * its tags and register in local extras. It then replaces the internal listener so clicks reach
 * that load's bids, and starts loading.
 */
package com.zenrolio.foundation.advertising.mopub;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.android.advertising.mediator.AdProviderFactory;
import com.zenrolio.foundation.android.advertising.interstitial.AdBid;
import com.zenrolio.foundation.android.advertising.interstitial.InterstitialBidCoordinator;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import java.util.Collection;
import java.util.Map;

@SuppressLint("ViewConstructor")
public class MoPubInterstitialAdWrapper {

	private final InterstitialBidCoordinator bidCoordinator;
	/**
	 * Formatted once in the constructor and reused by every load and by getSearchModifier.
	 */
	private final String userTargetingKeywords;

	private MoPubInterstitial moPubInterstitial;
	/**
	 * Null until the first load; the forwarding listener skips a null listener.
	 */
	private MoPubInterstitial.InterstitialAdListener internalBannerAdListener;
	private MoPubInterstitial.InterstitialAdListener externalBannerAdListener;

	public MoPubInterstitialAdWrapper(Activity activity, InterstitialBidCoordinator bidCoordinator,
			String adUnitId, IUserTargetingInformation userTargetingInformation) {

		this.bidCoordinator = bidCoordinator;

		moPubInterstitial = new MoPubInterstitial(activity, adUnitId);
		userTargetingKeywords = MoPubAdWrapper.formatKeywords(userTargetingInformation);
		// Forwards every event to the external listener first, then to the internal one
		moPubInterstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {

			@Override
			public void onInterstitialLoaded(MoPubInterstitial interstitial) {
				if (externalBannerAdListener != null) {
					externalBannerAdListener.onInterstitialLoaded(interstitial);
				}
				if(internalBannerAdListener != null) {
					internalBannerAdListener.onInterstitialLoaded(interstitial);
				}
			}

			@Override
			public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
				if (externalBannerAdListener != null) {
					externalBannerAdListener.onInterstitialFailed(interstitial, errorCode);
				}
				if(internalBannerAdListener != null) {
					internalBannerAdListener.onInterstitialFailed(interstitial, errorCode);
				}
			}

			@Override
			public void onInterstitialShown(MoPubInterstitial interstitial) {
				if (externalBannerAdListener != null) {
					externalBannerAdListener.onInterstitialShown(interstitial);
				}
				if(internalBannerAdListener != null) {
					internalBannerAdListener.onInterstitialShown(interstitial);
				}
			}

			@Override
			public void onInterstitialClicked(MoPubInterstitial interstitial) {
				if (externalBannerAdListener != null) {
					externalBannerAdListener.onInterstitialClicked(interstitial);
				}
				if(internalBannerAdListener != null) {
					internalBannerAdListener.onInterstitialClicked(interstitial);
				}
			}

			@Override
			public void onInterstitialDismissed(MoPubInterstitial interstitial) {
				if (externalBannerAdListener != null) {
					externalBannerAdListener.onInterstitialDismissed(interstitial);
				}
				if(internalBannerAdListener != null) {
					internalBannerAdListener.onInterstitialDismissed(interstitial);
				}
			}
		});
	}

	public void destroy() {
		moPubInterstitial.destroy();
	}

	public void load() {
		// Reset first because bid helpers append to the current keywords; without this each load
		// would carry the tags of earlier loads.
		moPubInterstitial.setKeywords(userTargetingKeywords);

		// Only MoPubInterstitialBidConfigurationHelper bids change the request; other bid types
		// stay in the collection and are still told of clicks.
		final Collection<AdBid> bidConfigurationHelpers = bidCoordinator.getAds();
		for (AdBid bidConfigurationHelper : bidConfigurationHelpers) {
			if (bidConfigurationHelper instanceof MoPubInterstitialBidConfigurationHelper) {
				MoPubInterstitialBidConfigurationHelper mopubInterstitialBidConfigurationHelper =
						(MoPubInterstitialBidConfigurationHelper)bidConfigurationHelper;
				mopubInterstitialBidConfigurationHelper.configureMoPubView(moPubInterstitial);
			}
		}

		// Built for each load and captures that load's bid collection. It is set before
		// moPubInterstitial.load so callbacks from this load use it. A click calls handleClicked
		// on every bid, so three coordinator bids get three calls.
		internalBannerAdListener = new MoPubInterstitial.InterstitialAdListener() {
			@Override
			public void onInterstitialLoaded(MoPubInterstitial interstitial) {
			}

			@Override
			public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
			}

			@Override
			public void onInterstitialShown(MoPubInterstitial interstitial) {
			}

			@Override
			public void onInterstitialClicked(MoPubInterstitial interstitial) {
				for (AdBid bidConfigurationHelper : bidConfigurationHelpers) {
					bidConfigurationHelper.handleClicked();
				}
			}

			@Override
			public void onInterstitialDismissed(MoPubInterstitial interstitial) {
			}
		};
		moPubInterstitial.load();
	}

	public void setMediatedAdHelperFactory(AdProviderFactory mediatedAdHelperFactory) {
		// Read, add and write back, so other extras already on the interstitial are kept.
		Map<String, Object> localExtras = moPubInterstitial.getLocalExtras();
		localExtras.put("ad_helper", mediatedAdHelperFactory);
		moPubInterstitial.setLocalExtras(localExtras);
	}

	public void setListener(MoPubInterstitialAdListenerAdapter listener) {
		externalBannerAdListener = listener;
	}

	public void show() {
		moPubInterstitial.show();
	}

	public String getSearchModifier() {
		// Only whether a location is set is passed, along with the targeting keywords; bid tags
		// added in load are not part of it.
		return MoPubAdWrapper.getSearchModifier(moPubInterstitial.getLocation() != null, userTargetingKeywords);
	}
}
