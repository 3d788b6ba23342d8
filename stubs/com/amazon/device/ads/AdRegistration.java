// Stand-in for the Amazon Mobile Ads SDK's AdRegistration (com.amazon.device.ads): takes the app key; the stand-in has no use for it.
package com.amazon.device.ads;

public final class AdRegistration
{
	private AdRegistration()
	{
	}

	public static void setAppKey(String key)
	{
	}
}
