// Stand-in for Google Analytics' Tracker (com.google.android.gms.analytics): takes settings and hits, sends nothing.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker
{
	public void enableAutoActivityTracking(boolean enabled)
	{
	}

	public void enableAdvertisingIdCollection(boolean enabled)
	{
	}

	public void enableExceptionReporting(boolean enabled)
	{
	}

	public void setAppName(String appName)
	{
	}

	public void setSessionTimeout(long sessionTimeout)
	{
	}

	public void send(Map<String, String> hit)
	{
	}
}
