// Stand-in for the Amazon Mobile Ads SDK's AdTargetingOptions (com.amazon.device.ads): the targeting of a
// request; the "appId" advanced option names the ad unit.
package com.amazon.device.ads;

import java.util.HashMap;
import java.util.Map;

public class AdTargetingOptions
{
	private boolean geoLocationEnabled;
	private final Map<String, String> advancedOptions = new HashMap<String, String>();

	/**
	 * Dropped here; the Amazon SDK keeps the floor price.
	 */
	public AdTargetingOptions setFloorPrice(long floorPrice)
	{
		return this;
	}

	public AdTargetingOptions setAdvancedOption(String key, String value)
	{
		advancedOptions.put(key, value);
		return this;
	}

	public AdTargetingOptions enableGeoLocation(boolean enabled)
	{
		geoLocationEnabled = enabled;
		return this;
	}

	public boolean isGeoLocationEnabled()
	{
		return geoLocationEnabled;
	}

	// the ad unit a load asks for; null when none was set
	String getAppId()
	{
		String appId = advancedOptions.get("appId");
		return appId == null || appId.length() == 0 ? null : appId;
	}
}
