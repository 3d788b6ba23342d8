// Stand-in for Fabric's Fabric (io.fabric.sdk.android): starts no kits.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric
{
	public static void with(Context context, Object... kits)
	{
	}
}
