// Stand-in for the MoPub SDK's HtmlBannerWebView (com.mopub.mobileads): here the plain "Ad" placeholder
// that the MoPubView stand-in shows as its ad content.
package com.mopub.mobileads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class HtmlBannerWebView extends TextView
{
	public HtmlBannerWebView(Context context)
	{
		super(context);
		setText("Ad");
		setGravity(Gravity.CENTER);
		setTextColor(Color.BLACK);
		setBackgroundColor(Color.LTGRAY);
	}
}
