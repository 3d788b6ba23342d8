// Stand-in for the MoPub SDK's MoPubView (com.mopub.mobileads): no network; a load sets a plain placeholder
// (HtmlBannerWebView) as ad content and calls onBannerLoaded on the main looper, or onBannerFailed when no ad
// unit id is set.
package com.mopub.mobileads;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

public class MoPubView extends FrameLayout
{
	public interface BannerAdListener
	{
		void onBannerLoaded(MoPubView banner);

		void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

		void onBannerClicked(MoPubView banner);

		void onBannerExpanded(MoPubView banner);

		void onBannerCollapsed(MoPubView banner);
	}

	private String adUnitId;
	private Location location;
	private String keywords;
	private Map<String, Object> localExtras = new HashMap<String, Object>();
	private BannerAdListener bannerAdListener;
	private boolean destroyed;

	public MoPubView(Context context)
	{
		super(context);
	}

	public void setAdUnitId(String adUnitId)
	{
		this.adUnitId = adUnitId;
	}

	// The stand-in never refreshes on its own either way.
	public void setAutorefreshEnabled(boolean enabled)
	{
	}

	public void setLocation(Location location)
	{
		this.location = location;
	}

	public Location getLocation()
	{
		return location;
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

	public void setBannerAdListener(BannerAdListener listener)
	{
		bannerAdListener = listener;
	}

	public BannerAdListener getBannerAdListener()
	{
		return bannerAdListener;
	}

	public void loadAd()
	{
		// the listener set through this class, not an override of getBannerAdListener
		final BannerAdListener listener = bannerAdListener;
		// The listener is read when loadAd is called, so one set or cleared before this runs is
		// missed. MoPub reads it when the ad arrives.
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				if (destroyed)
				{
					return;
				}
				if (adUnitId == null || adUnitId.length() == 0)
				{
					if (listener != null)
					{
						listener.onBannerFailed(MoPubView.this, MoPubErrorCode.MISSING_AD_UNIT_ID);
					}
					return;
				}
				setAdContentView(new HtmlBannerWebView(getContext()));
				if (listener != null)
				{
					listener.onBannerLoaded(MoPubView.this);
				}
			}
		});
	}

	public void setAdContentView(View view)
	{
		removeAllViews();
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void destroy()
	{
		destroyed = true;
		removeAllViews();
	}
}
