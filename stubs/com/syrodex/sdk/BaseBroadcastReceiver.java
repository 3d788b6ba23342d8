// Stand-in for the RFM ad SDK's BaseBroadcastReceiver (com.syrodex.sdk): broadcastAction sends the action with
// the ad's broadcast id to this app only.
package com.syrodex.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class BaseBroadcastReceiver extends BroadcastReceiver
{
	public static void broadcastAction(Context context, long broadcastId, String action)
	{
		Intent intent = new Intent(action);
		intent.setPackage(context.getPackageName());
		intent.putExtra("broadcastid", broadcastId);
		context.sendBroadcast(intent);
	}
}
