// Stand-in for the Millennial Media SDK's InlineAd (com.millennialmedia): no network; a request puts a plain
// placeholder into the ad's container and calls onRequestSucceeded on the main looper, or onRequestFailed when
// no placement id is set.
package com.millennialmedia;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The ad size given through InlineAdMetadata is dropped and request ignores its metadata, so every
 * placeholder fills the container whatever size was asked for; request also removes any views
 * already in that container before adding it.
 */
public class InlineAd
{
	public enum AdSize
	{
		BANNER, FULL_BANNER, LEADERBOARD
	}

	public static class InlineAdMetadata
	{
		public InlineAdMetadata setAdSize(AdSize adSize)
		{
			return this;
		}
	}

	public static class InlineErrorStatus
	{
		private final int errorCode;

		public InlineErrorStatus(int errorCode)
		{
			this.errorCode = errorCode;
		}

		@Override
		public String toString()
		{
			return "InlineErrorStatus " + errorCode;
		}
	}

	public interface InlineListener
	{
		void onRequestSucceeded(InlineAd inlineAd);

		void onRequestFailed(InlineAd inlineAd, InlineErrorStatus errorStatus);

		void onClicked(InlineAd inlineAd);

		void onResize(InlineAd inlineAd, int width, int height);

		void onResized(InlineAd inlineAd, int width, int height, boolean toOriginalSize);

		void onExpanded(InlineAd inlineAd);

		void onCollapsed(InlineAd inlineAd);

		void onAdLeftApplication(InlineAd inlineAd);
	}

	// error code of a request without a placement id
	private static final int NO_PLACEMENT_ID = 1;

	private final String placementId;
	private final ViewGroup container;
	private InlineListener listener;

	private InlineAd(String placementId, ViewGroup container)
	{
		this.placementId = placementId;
		this.container = container;
	}

	public static InlineAd createInstance(String placementId, ViewGroup container) throws MMException
	{
		MMSDK.checkInitialized();
		return new InlineAd(placementId, container);
	}

	public void setListener(InlineListener listener)
	{
		this.listener = listener;
	}

	public void request(InlineAdMetadata metadata)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				if (placementId == null || placementId.length() == 0)
				{
					if (listener != null)
					{
						listener.onRequestFailed(InlineAd.this, new InlineErrorStatus(NO_PLACEMENT_ID));
					}
					return;
				}
				TextView placeholder = new TextView(container.getContext());
				placeholder.setText("Ad");
				placeholder.setGravity(Gravity.CENTER);
				placeholder.setTextColor(Color.BLACK);
				placeholder.setBackgroundColor(Color.LTGRAY);
				container.removeAllViews();
				container.addView(placeholder, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				if (listener != null)
				{
					listener.onRequestSucceeded(InlineAd.this);
				}
			}
		});
	}
}
