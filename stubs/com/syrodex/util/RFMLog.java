// Stand-in for the RFM ad SDK's log switch (com.syrodex.util.RFMLog): a level and android.util.Log output.
package com.syrodex.util;

import android.util.Log;

public class RFMLog
{
	// android.util.Log priorities: messages at or above the level are written
	private static int level = Log.ERROR;

	public static void setRFMLogLevel(int logLevel)
	{
		level = logLevel;
	}

	public static boolean canLogVerbose()
	{
		return level <= Log.VERBOSE;
	}

	public static boolean canLogDebug()
	{
		return level <= Log.DEBUG;
	}

	public static boolean canLogErr()
	{
		return level <= Log.ERROR;
	}

	public static void d(String tag, String category, String message)
	{
		if (canLogDebug())
		{
			Log.d(tag, category + ": " + message);
		}
	}

	public static void v(String tag, String category, String message)
	{
		if (canLogVerbose())
		{
			Log.v(tag, category + ": " + message);
		}
	}
}
