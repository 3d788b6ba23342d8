/*
 * Extends MoPubView so the framework controls its listener and targeting. The constructor
 * registers one forwarding listener with the SDK, which calls the caller's external listener first
 * and then an internal one. loadAd rebuilds the internal listener on every load. Before each load
 * it reapplies the keyword string built from targeting information and lets MoPub banner bids for
 * this size configure the view. Clicks are then reported to all bids for that size. The view also
 * remembers the content view the SDK last set, and clears it on each load and on destroy.
 */
package com.zenrolio.foundation.advertising.mopub;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.view.View;

import com.zenrolio.foundation.advertising.provider.Gender;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.android.advertising.mediator.AdProviderFactory;
import com.zenrolio.foundation.android.advertising.support.AdHelper;
import com.zenrolio.foundation.android.advertising.interstitial.AdBid;
import com.zenrolio.foundation.android.advertising.interstitial.BidCoordinator;
import com.zenrolio.foundation.layout.Size;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

import java.util.Collection;
import java.util.Map;

@SuppressLint("ViewConstructor")
public class MoPubAdWrapper extends MoPubView {
	private final static String PROVIDER_NAME = "MoPubLocationTest";
	private View adContentView;
	private final Size adSizeDp;
	private final BidCoordinator bidCoordinator;
	/**
	 * Built once in the constructor from the targeting information and reapplied on every load.
	 */
	private final String userTargetingKeywords;
	private BannerAdListener internalBannerAdListener;
	private BannerAdListener externalBannerAdListener;
	
	public MoPubAdWrapper(Context context, BidCoordinator bidCoordinator,
			String adUnitId, IUserTargetingInformation userTargetingInformation, Size adSizeDp)
	{
		super(context);
				
		this.bidCoordinator = bidCoordinator;
		this.adSizeDp = adSizeDp;
		
		setTag("MoPub Ad");
		// With autorefresh off, a new ad is fetched only when loadAd is called explicitly.
		setAutorefreshEnabled(false);
		setAdUnitId(adUnitId);

		userTargetingKeywords = formatKeywords(userTargetingInformation);
		
		Location userTargetingLocation = AdHelper.getLocation(userTargetingInformation, PROVIDER_NAME);
		if (userTargetingLocation != null) {
			super.setLocation(userTargetingLocation);
		}

		// Forwards every event to the external listener, then to the internal one
		super.setBannerAdListener(new BannerAdListener() {
			@Override
			public void onBannerLoaded(MoPubView banner) {
				// The internal listener stays null until the first loadAd, and the external one
				// stays null until a caller sets it, so both calls are null-checked.
				if (externalBannerAdListener != null)
				{
					externalBannerAdListener.onBannerLoaded(banner);
				}
				if (internalBannerAdListener != null)
				{
					internalBannerAdListener.onBannerLoaded(banner);
				}
			}

			@Override
			public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
				if (externalBannerAdListener != null)
				{
					externalBannerAdListener.onBannerFailed(banner, errorCode);
				}
				if (internalBannerAdListener != null)
				{
					internalBannerAdListener.onBannerFailed(banner, errorCode);
				}
			}

			@Override
			public void onBannerClicked(MoPubView banner) {
				if (externalBannerAdListener != null)
				{
					externalBannerAdListener.onBannerClicked(banner);
				}
				if (internalBannerAdListener != null)
				{
					internalBannerAdListener.onBannerClicked(banner);
				}
			}

			@Override
			public void onBannerExpanded(MoPubView banner) {
				if (externalBannerAdListener != null)
				{
					externalBannerAdListener.onBannerExpanded(banner);
				}
				if (internalBannerAdListener != null)
				{
					internalBannerAdListener.onBannerExpanded(banner);
				}
			}

			@Override
			public void onBannerCollapsed(MoPubView banner) {
				if (externalBannerAdListener != null)
				{
					externalBannerAdListener.onBannerCollapsed(banner);
				}
				if (internalBannerAdListener != null)
				{
					internalBannerAdListener.onBannerCollapsed(banner);
				}
			}
		});	
	}
	
	@Override
	public void destroy() {
		// Cleared before the SDK teardown, so getAdContentView returns null afterwards.
		adContentView = null;
		super.destroy();
	}
	
	@Override
	public void setBannerAdListener(BannerAdListener bannerAdListener) {
		// The override only records the listener; the forwarding listener registered with the SDK
		// stays in place, so callers can replace theirs without removing the bid click reporting.
		externalBannerAdListener = bannerAdListener;
	}
	
	@Override
	public BannerAdListener getBannerAdListener() {
		return externalBannerAdListener;
	}
	
	@Override
	public void loadAd() {
		// Any keywords set on the view since the last load are replaced by the targeting string
		// before the bids run.
		setKeywords(userTargetingKeywords);
		
		// The same collection is captured by the click listener below, so clicks are reported to
		// the bids fetched for this load.
		final Collection<AdBid> bidConfigurationHelpers = bidCoordinator.getBidsForSize(adSizeDp);
		for (AdBid helper : bidConfigurationHelpers) {
			// Only MoPub banner bids change the view, but every bid in the collection receives
			// click notifications.
			if (helper instanceof MoPubBannerBidConfigurationHelper) {
				// Configuring MoPubView for bidding
				((MoPubBannerBidConfigurationHelper)helper).configureMoPubView(this);
			}
		}
		
		// Replaced on every load, so clicks from an earlier load's bids are no longer reported.
		internalBannerAdListener = new BannerAdListener() {
			@Override
			public void onBannerLoaded(MoPubView banner) {
			}

			@Override
			public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
			}

			@Override
			public void onBannerClicked(MoPubView banner) {
				for (AdBid helper : bidConfigurationHelpers) {
					helper.handleClicked();
				}
			}

			@Override
			public void onBannerExpanded(MoPubView banner) {
			}

			@Override
			public void onBannerCollapsed(MoPubView banner) {
			}
		};
		
		// Forget the previously loaded content view
		adContentView = null;
		
		super.loadAd();
	}
	
	@Override
	public void setAdContentView(View adView) {
		// The superclass is called first, and then the view is recorded for getAdContentView.
		super.setAdContentView(adView);
		adContentView = adView;
	}
	
	public View getAdContentView() {
		return adContentView;
	}
	
	public static String formatFailureMessage(MoPubErrorCode moPubErrorCode) {
		return moPubErrorCode.toString();
	}
	
	/**
	 * For example, with model "A1", maker "B", language "en", all three flags false, version "2"
	 * and gender MALE, the result is
	 * "model:A1,maker:B,language:en,appstore:false,amazon:false,kindle:false,ads:2,m_gender:m".
	 */
	public static String formatKeywords(IUserTargetingInformation userTargetingInformation) {
		// Without targeting information the keywords are null, and loadAd passes that null to
		// setKeywords.
		if (userTargetingInformation == null) {
			return null;
		}
		
		final StringBuilder keywordBuilder = new StringBuilder();
		
		keywordBuilder.append("model:");
		keywordBuilder.append(userTargetingInformation.getDeviceModel());
		
		keywordBuilder.append(",maker:");
		keywordBuilder.append(userTargetingInformation.getDeviceManufacturer());
		
		keywordBuilder.append(",language:");
		keywordBuilder.append(userTargetingInformation.getLanguage());
		
		keywordBuilder.append(",appstore:");
		keywordBuilder.append(userTargetingInformation.hasAmazonApp());
		
		keywordBuilder.append(",amazon:");
		keywordBuilder.append(userTargetingInformation.hasAmazonAppStore());
		
		keywordBuilder.append(",kindle:");
		keywordBuilder.append(userTargetingInformation.hasKindleReader());
		
		keywordBuilder.append(",ads:");
		keywordBuilder.append(userTargetingInformation.getVersion());
		
		Gender gender = userTargetingInformation.getGender();
		// UNKNOWN adds no gender entry, and any other value except MALE is written as "f".
		if (gender != Gender.UNKNOWN) {
			keywordBuilder.append(",m_gender:");
			keywordBuilder.append(gender == Gender.MALE ? "m" : "f");
		}

		return keywordBuilder.toString();
	}
	public void setMediatedAdHelperFactory(AdProviderFactory mediatedAdHelperFactory) {
		// The map is read, the factory is added, and the map is written back, so other extras
		// already on the view stay in place.
		Map<String, Object> localExtras = getLocalExtras();
		localExtras.put("ad_helper", mediatedAdHelperFactory);
		setLocalExtras(localExtras);
	}
	
	public static String getSearchModifier(boolean hasLocation, String userTargetingKeywords) {
		// Gender is reported only when formatKeywords added an "m_gender" entry.
		return AdHelper.getTargetingSummary(hasLocation, userTargetingKeywords != null && userTargetingKeywords.contains("m_gender"));
	}
	public String getSearchModifier()
	{
		return getSearchModifier(getLocation() != null, userTargetingKeywords);
	}
}
