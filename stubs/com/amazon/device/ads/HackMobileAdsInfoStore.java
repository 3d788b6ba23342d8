// Stand-in for HackMobileAdsInfoStore, a class the app placed in the Amazon Mobile Ads SDK's package
// (com.amazon.device.ads) to clear the SDK's retry throttle; the stand-ins have no throttle.
package com.amazon.device.ads;

public final class HackMobileAdsInfoStore
{
	private HackMobileAdsInfoStore()
	{
	}

	public static void clearRetryThrottle()
	{
	}
}
