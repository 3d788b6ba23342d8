// Stand-in for the Amazon Mobile Ads SDK's AdProperties (com.amazon.device.ads): passed with a loaded ad.
package com.amazon.device.ads;

public class AdProperties
{
}
