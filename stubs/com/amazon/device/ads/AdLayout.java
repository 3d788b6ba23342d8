// Stand-in for the Amazon Mobile Ads SDK's AdLayout (com.amazon.device.ads): no network; a load shows a
// plain placeholder and calls onAdLoaded on the main looper, or onAdFailedToLoad when the targeting names
// no ad unit ("appId").
package com.amazon.device.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdLayout extends FrameLayout implements Ad
{
	private final AdSize adSize;
	private AdListener listener;
	private boolean destroyed;

	public AdLayout(Activity activity, AdSize adSize)
	{
		super(activity);
		this.adSize = adSize;
	}

	public void setListener(AdListener listener)
	{
		this.listener = listener;
	}

	public AdSize getAdSize()
	{
		return adSize;
	}

	public boolean loadAd()
	{
		return loadAd(new AdTargetingOptions());
	}

	public boolean loadAd(AdTargetingOptions options)
	{
		final String appId = options != null ? options.getAppId() : null;
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				if (destroyed || listener == null)
				{
					return;
				}
				if (appId == null)
				{
					listener.onAdFailedToLoad(AdLayout.this, new AdError(AdError.ErrorCode.REQUEST_ERROR, "No app id"));
					return;
				}
				removeAllViews();
				addView(placeholder(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				listener.onAdLoaded(AdLayout.this, new AdProperties());
			}
		});
		return true;
	}

	public void destroy()
	{
		destroyed = true;
		removeAllViews();
	}

	private TextView placeholder()
	{
		TextView view = new TextView(getContext());
		view.setText("Ad");
		view.setGravity(Gravity.CENTER);
		view.setTextColor(Color.BLACK);
		view.setBackgroundColor(Color.LTGRAY);
		return view;
	}
}
