// Stand-in for Google Mobile Ads' InterstitialAd (com.google.android.gms.ads): no network; a load calls
// onAdLoaded on the main looper (onAdFailedToLoad without an ad unit id), show opens and closes at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd
{
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private String adUnitId;
	private AdListener adListener;
	private boolean loaded;

	public InterstitialAd(Context context)
	{
	}

	public void setAdUnitId(String adUnitId)
	{
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener)
	{
		this.adListener = adListener;
	}

	public void loadAd(AdRequest request)
	{
		mainHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				// No unit id fails the load here; Google Mobile Ads throws IllegalStateException.
				loaded = adUnitId != null && adUnitId.length() > 0;
				if (adListener == null)
				{
					return;
				}
				if (loaded)
				{
					adListener.onAdLoaded();
				}
				else
				{
					adListener.onAdFailedToLoad(AdView.ERROR_CODE_INVALID_REQUEST);
				}
			}
		});
	}

	public boolean isLoaded()
	{
		return loaded;
	}

	public void show()
	{
		if (!loaded)
		{
			return;
		}
		loaded = false;
		mainHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				if (adListener != null)
				{
					adListener.onAdOpened();
					adListener.onAdClosed();
				}
			}
		});
	}

	// No mediation network stands behind this stand-in.
	public String getMediationAdapterClassName()
	{
		return null;
	}
}
