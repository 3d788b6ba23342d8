// Stand-in for the Play licensing library's LicenseChecker (com.google.android.vending.licensing), standing for
// the licence server: every check is refused through the callback's dontAllow, on the main looper.
package com.google.android.vending.licensing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LicenseChecker
{
	// Policy.NOT_LICENSED
	private static final int NOT_LICENSED = 0x0231;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public LicenseChecker(Context context, ServerManagedPolicy policy, String encodedPublicKey)
	{
	}

	public void checkAccess(final LicenseCheckerCallback callback)
	{
		mainHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				callback.dontAllow(NOT_LICENSED);
			}
		});
	}

	// No connection to the licence service is held, so there is nothing to release.
	public void onDestroy()
	{
	}
}
