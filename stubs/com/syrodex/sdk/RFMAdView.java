// Stand-in for the RFM ad SDK's RFMAdView (com.syrodex.sdk): the project only maps this view class to its
// provider.
package com.syrodex.sdk;

import android.content.Context;
import android.widget.FrameLayout;

public class RFMAdView extends FrameLayout
{
	public RFMAdView(Context context)
	{
		super(context);
	}
}
