// Stand-in for the Amazon Mobile Ads SDK's ExtendedAdListener (com.amazon.device.ads).
package com.amazon.device.ads;

public interface ExtendedAdListener extends AdListener
{
	void onAdExpired(Ad ad);
}
