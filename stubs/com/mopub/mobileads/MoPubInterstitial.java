// Stand-in for the MoPub SDK's MoPubInterstitial (com.mopub.mobileads): no network; load calls
// onInterstitialLoaded on the main looper (onInterstitialFailed without an ad unit id), show is shown and
// dismissed at once.
package com.mopub.mobileads;

import android.app.Activity;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Keywords and local extras are only stored for their getters, never sent with a load; destroy
 * drops the listener, so a load or show posted before it reports nothing, and show returns false
 * afterwards.
 */
public class MoPubInterstitial
{
	public interface InterstitialAdListener
	{
		void onInterstitialLoaded(MoPubInterstitial interstitial);

		void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

		void onInterstitialShown(MoPubInterstitial interstitial);

		void onInterstitialClicked(MoPubInterstitial interstitial);

		void onInterstitialDismissed(MoPubInterstitial interstitial);
	}

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final String adUnitId;
	private InterstitialAdListener listener;
	private String keywords;
	private Map<String, Object> localExtras = new HashMap<String, Object>();
	private boolean loaded;
	private boolean destroyed;

	public MoPubInterstitial(Activity activity, String adUnitId)
	{
		this.adUnitId = adUnitId;
	}

	public void setInterstitialAdListener(InterstitialAdListener listener)
	{
		this.listener = listener;
	}

	public void setKeywords(String keywords)
	{
		this.keywords = keywords;
	}

	public String getKeywords()
	{
		return keywords;
	}

	public Map<String, Object> getLocalExtras()
	{
		return new HashMap<String, Object>(localExtras);
	}

	public void setLocalExtras(Map<String, Object> localExtras)
	{
		this.localExtras = new HashMap<String, Object>(localExtras);
	}

	// No location is ever given to an interstitial here.
	public Location getLocation()
	{
		return null;
	}

	public void load()
	{
		mainHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				if (destroyed)
				{
					return;
				}
				loaded = adUnitId != null && adUnitId.length() > 0;
				if (listener == null)
				{
					return;
				}
				if (loaded)
				{
					listener.onInterstitialLoaded(MoPubInterstitial.this);
				}
				else
				{
					listener.onInterstitialFailed(MoPubInterstitial.this, MoPubErrorCode.MISSING_AD_UNIT_ID);
				}
			}
		});
	}

	public boolean show()
	{
		if (!loaded || destroyed)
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
					listener.onInterstitialShown(MoPubInterstitial.this);
					listener.onInterstitialDismissed(MoPubInterstitial.this);
				}
			}
		});
		return true;
	}

	public void destroy()
	{
		destroyed = true;
		listener = null;
	}
}
