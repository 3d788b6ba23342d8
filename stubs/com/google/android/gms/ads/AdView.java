// Stand-in for Google Mobile Ads' AdView (com.google.android.gms.ads): no network; a load shows a plain
// placeholder and calls onAdLoaded on the main looper, or onAdFailedToLoad when no ad unit id is set.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Unlike the library, which throws when ad size or ad unit id is unset, loadAd here ignores the
 * size and reports a missing id through onAdFailedToLoad.
 */
public class AdView extends FrameLayout
{
	// AdRequest.ERROR_CODE_INVALID_REQUEST
	static final int ERROR_CODE_INVALID_REQUEST = 1;

	private String adUnitId;
	private AdSize adSize;
	private AdListener adListener;
	private boolean destroyed;

	public AdView(Context context)
	{
		super(context);
	}

	public void setAdUnitId(String adUnitId)
	{
		this.adUnitId = adUnitId;
	}

	public void setAdSize(AdSize adSize)
	{
		this.adSize = adSize;
	}

	public AdSize getAdSize()
	{
		return adSize;
	}

	public void setAdListener(AdListener adListener)
	{
		this.adListener = adListener;
	}

	public void loadAd(AdRequest request)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				if (destroyed || adListener == null)
				{
					return;
				}
				if (adUnitId == null || adUnitId.length() == 0)
				{
					adListener.onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST);
					return;
				}
				removeAllViews();
				addView(placeholder(getContext()), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				adListener.onAdLoaded();
			}
		});
	}

	public void pause()
	{
	}

	public void resume()
	{
	}

	public void destroy()
	{
		destroyed = true;
		removeAllViews();
	}

	static TextView placeholder(Context context)
	{
		TextView view = new TextView(context);
		view.setText("Ad");
		view.setGravity(Gravity.CENTER);
		view.setTextColor(Color.BLACK);
		view.setBackgroundColor(Color.LTGRAY);
		return view;
	}
}
