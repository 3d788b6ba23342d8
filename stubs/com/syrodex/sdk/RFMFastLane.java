// Stand-in for the RFM ad SDK's RFMFastLane (com.syrodex.sdk): no network, so a bid prefetch never finds a
// bid and calls onAdFailed on the main looper.
package com.syrodex.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class RFMFastLane
{
	public interface RFMFastLaneAdListener
	{
		void onAdReceived(Map<String, String> serverExtras);

		void onAdFailed(String errorMessage);
	}

	public RFMFastLane(Context context)
	{
	}

	public void preFetchAd(RFMAdRequest request, final RFMFastLaneAdListener listener)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				listener.onAdFailed("No bid");
			}
		});
	}
}
