// Stand-in for the Amazon Mobile Ads SDK's Ad (com.amazon.device.ads): what a listener's events come from.
package com.amazon.device.ads;

public interface Ad
{
}
