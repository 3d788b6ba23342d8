// Stand-in for the Amazon Mobile Ads SDK's AdRegistration (com.amazon.device.ads): keeps the app key.
package com.amazon.device.ads;

public final class AdRegistration
{
	private static String appKey;

	private AdRegistration()
	{
	}

	public static void setAppKey(String key)
	{
		appKey = key;
	}
}
