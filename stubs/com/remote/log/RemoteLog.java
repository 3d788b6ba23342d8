// Stand-in for com.remote.log.RemoteLog, a remote logging client: messages go to the device log only.
package com.remote.log;

import android.util.Log;

public final class RemoteLog
{
	private RemoteLog()
	{
	}

	public static void log(String message)
	{
		Log.i("RemoteLog", message);
	}
}
