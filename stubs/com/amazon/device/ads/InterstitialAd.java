// Stand-in for the Amazon Mobile Ads SDK's InterstitialAd (com.amazon.device.ads): no network; a load calls
// onAdLoaded on the main looper (onAdFailedToLoad when the targeting names no ad unit), showAd dismisses at once.
package com.amazon.device.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad
{
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context)
	{
	}

	public void setListener(AdListener listener)
	{
		this.listener = listener;
	}

	public boolean loadAd(AdTargetingOptions options)
	{
		final String appId = options != null ? options.getAppId() : null;
		mainHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				loaded = appId != null;
				if (listener == null)
				{
					return;
				}
				if (loaded)
				{
					listener.onAdLoaded(InterstitialAd.this, new AdProperties());
				}
				else
				{
					listener.onAdFailedToLoad(InterstitialAd.this, new AdError(AdError.ErrorCode.REQUEST_ERROR, "No app id"));
				}
			}
		});
		return true;
	}

	public boolean showAd()
	{
		if (!loaded)
		{
			return false;
		}
		loaded = false;
		mainHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				if (listener != null)
				{
					listener.onAdDismissed(InterstitialAd.this);
				}
			}
		});
		return true;
	}
}
