// Stand-in for the RFM ad SDK's RFMAdView (com.syrodex.sdk): no network; a request shows a plain placeholder
// and calls onAdReceived on the main looper, or onAdFailed when the request names no app id.
package com.syrodex.sdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class RFMAdView extends FrameLayout
{
	private RFMAdViewListener listener;
	private boolean destroyed;

	public RFMAdView(Context context)
	{
		super(context);
	}

	public void setRFMAdViewListener(RFMAdViewListener listener)
	{
		this.listener = listener;
	}

	public boolean requestRFMAd(final RFMAdRequest request)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				// Without a listener this stub shows nothing; the RFM SDK loads regardless.
				if (destroyed || listener == null)
				{
					return;
				}
				if (request.getAppId() == null || request.getAppId().length() == 0)
				{
					listener.onAdFailed(RFMAdView.this);
					return;
				}
				TextView placeholder = new TextView(getContext());
				placeholder.setText("Ad");
				placeholder.setGravity(Gravity.CENTER);
				placeholder.setTextColor(Color.BLACK);
				placeholder.setBackgroundColor(Color.LTGRAY);
				removeAllViews();
				addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				listener.onAdReceived(RFMAdView.this);
			}
		});
		return true;
	}

	public void rfmAdViewDestroy()
	{
		destroyed = true;
		removeAllViews();
	}
}
