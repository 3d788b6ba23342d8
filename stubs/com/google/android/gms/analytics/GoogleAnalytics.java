// Stand-in for Google Analytics' GoogleAnalytics (com.google.android.gms.analytics): hands out trackers that send nothing.
package com.google.android.gms.analytics;

import android.app.Application;
import android.content.Context;

/**
 * Each getInstance call returns a fresh object, not one singleton.
 */
public class GoogleAnalytics
{
	private final Logger logger = new Logger()
	{
		@Override
		public void setLogLevel(int level)
		{
		}
	};

	public static GoogleAnalytics getInstance(Context context)
	{
		return new GoogleAnalytics();
	}

	public Logger getLogger()
	{
		return logger;
	}

	public void enableAutoActivityReports(Application application)
	{
	}

	public Tracker newTracker(String trackingId)
	{
		return new Tracker();
	}
}
