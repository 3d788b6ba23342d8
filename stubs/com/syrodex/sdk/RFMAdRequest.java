// Stand-in for the RFM ad SDK's RFMAdRequest (com.syrodex.sdk): the parameters and targeting of a request.
package com.syrodex.sdk;

import android.location.Location;

import java.util.HashMap;

public class RFMAdRequest
{
	private String appId;
	private HashMap<String, String> targetingInfo;
	private Location location;
	private int adWidth;
	private int adHeight;

	/**
	 * Drops serverName and publisherId, which the RFM SDK uses.
	 */
	public void setRFMParams(String serverName, String publisherId, String appId)
	{
		this.appId = appId;
	}

	public void setTargetingParams(HashMap<String, String> targetingParams)
	{
		targetingInfo = targetingParams;
	}

	public HashMap<String, String> getTargetingInfoHashMap()
	{
		return targetingInfo;
	}

	public void setLocation(Location location)
	{
		this.location = location;
	}

	public boolean isLocationConfigured()
	{
		return location != null;
	}

	public void setAdDimensionParams(int width, int height)
	{
		adWidth = width;
		adHeight = height;
	}

	String getAppId()
	{
		return appId;
	}

	// ad size in dp; 0 until a size is set
	public int getRFMAdWidth()
	{
		return adWidth;
	}

	public int getRFMAdHeight()
	{
		return adHeight;
	}
}
