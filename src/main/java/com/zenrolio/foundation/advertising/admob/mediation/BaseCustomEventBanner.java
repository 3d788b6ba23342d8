/*
 * Plugs the banner mediation flow into the Google Ads CustomEventBanner interface. requestBannerAd
 * first checks the listener, then resolves the provider context through initializeRequest. Only
 * after both succeed does it start the shared load, with the mediation listener wrapped as an
 * AdReceiver.
 */
package com.zenrolio.foundation.advertising.admob.mediation;

import android.app.Activity;
import android.view.View;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.android.advertising.cache.AdReceiver;
import com.zenrolio.foundation.logging.LogFacade;
import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;

public abstract class BaseCustomEventBanner extends BaseAdmobEventBanner implements CustomEventBanner
{

	protected BaseCustomEventBanner(LogFacade log)
	{
		super(log);
	}

	@Override
	public void requestBannerAd(final CustomEventBannerListener customEventBannerListener, final Activity activity,
			final String label, final String serverParameter, AdSize adSize, MediationAdRequest mediationAdRequest,
			Object customEventExtra)
	{
		// With no listener there is nobody to tell the outcome, so the request is dropped after a
		// warning.
		if (customEventBannerListener == null)
		{
			log.warn("listener is null!");
		}
		else if (!initializeRequest(mediationAdRequest, getAdType(), label))
		{
			// Initialization must succeed before requestAdHelper runs, because that method
			// dereferences the resolved context.
			customEventBannerListener.onFailedToReceiveAd();
		}
		else
		{
			final BannerAdListenerWrapper adListenerWrapper = new BannerAdListenerWrapper(customEventBannerListener);
			requestAdHelper(adListenerWrapper, activity, label, serverParameter);
		}
	}

	protected abstract Class<? extends AdUnitConfiguration> getAdType();

	/**
	 * Maps the AdReceiver callbacks one-to-one onto the mediation listener: failure, received view
	 * and click.
	 */
	private static class BannerAdListenerWrapper implements AdReceiver
	{
		private CustomEventBannerListener listener;

		public BannerAdListenerWrapper(CustomEventBannerListener listener)
		{
			this.listener = listener;
		}

		@Override
		public void onAdFailure()
		{
			listener.onFailedToReceiveAd();
		}

		@Override
		public void onReceivedAd(View adView)
		{
			listener.onReceivedAd(adView);
		}

		@Override
		public void onAdClicked()
		{
			listener.onClick();
		}
	}
}
