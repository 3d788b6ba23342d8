// Stand-in for the Millennial Media SDK's InterstitialAd (com.millennialmedia): no network; load calls onLoaded
// on the main looper (onLoadFailed without a placement id), show is shown and closed at once.
package com.millennialmedia;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * show never throws despite its signature; without a prior successful load it posts onShowFailed,
 * whose description reads "Not loaded", and because show clears the loaded flag at once, a second
 * show before the next load fails the same way.
 */
public class InterstitialAd
{
	public static class InterstitialErrorStatus
	{
		private final int errorCode;

		public InterstitialErrorStatus(int errorCode)
		{
			this.errorCode = errorCode;
		}

		public String getDescription()
		{
			return errorCode == NO_PLACEMENT_ID ? "No placement id" : "Not loaded";
		}
	}

	public interface InterstitialListener
	{
		void onLoaded(InterstitialAd interstitialAd);

		void onLoadFailed(InterstitialAd interstitialAd, InterstitialErrorStatus errorStatus);

		void onShown(InterstitialAd interstitialAd);

		void onShowFailed(InterstitialAd interstitialAd, InterstitialErrorStatus errorStatus);

		void onClosed(InterstitialAd interstitialAd);

		void onClicked(InterstitialAd interstitialAd);

		void onAdLeftApplication(InterstitialAd interstitialAd);

		void onExpired(InterstitialAd interstitialAd);
	}

	private static final int NO_PLACEMENT_ID = 1;
	private static final int NOT_LOADED = 2;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final String placementId;
	private InterstitialListener listener;
	private boolean loaded;

	private InterstitialAd(String placementId)
	{
		this.placementId = placementId;
	}

	public static InterstitialAd createInstance(String placementId) throws MMException
	{
		MMSDK.checkInitialized();
		return new InterstitialAd(placementId);
	}

	public void setListener(InterstitialListener listener)
	{
		this.listener = listener;
	}

	// metadata: no targeting is used by the stand-in
	public void load(Context context, Object metadata)
	{
		mainHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				loaded = placementId != null && placementId.length() > 0;
				if (listener == null)
				{
					return;
				}
				if (loaded)
				{
					listener.onLoaded(InterstitialAd.this);
				}
				else
				{
					listener.onLoadFailed(InterstitialAd.this, new InterstitialErrorStatus(NO_PLACEMENT_ID));
				}
			}
		});
	}

	// a placeholder ad never expires
	public boolean hasExpired()
	{
		return false;
	}

	public void show(Context context) throws MMException
	{
		final boolean wasLoaded = loaded;
		loaded = false;
		mainHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				if (listener == null)
				{
					return;
				}
				if (wasLoaded)
				{
					listener.onShown(InterstitialAd.this);
					listener.onClosed(InterstitialAd.this);
				}
				else
				{
					listener.onShowFailed(InterstitialAd.this, new InterstitialErrorStatus(NOT_LOADED));
				}
			}
		});
	}
}
