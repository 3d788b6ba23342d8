// Stand-in for the Millennial Media SDK's MMSDK (com.millennialmedia): its global state only.
package com.millennialmedia;

import android.app.Application;

/**
 * initialize ignores the Application and only raises the flag that checkInitialized tests.
 */
public final class MMSDK
{
	public static boolean locationEnabled = true;

	private static boolean initialized;
	private static AppInfo appInfo;
	private static UserData userData;

	private MMSDK()
	{
	}

	public static void initialize(Application application) throws MMException
	{
		initialized = true;
	}

	public static boolean isInitialized()
	{
		return initialized;
	}

	public static AppInfo getAppInfo()
	{
		return appInfo;
	}

	public static void setAppInfo(AppInfo info) throws MMException
	{
		checkInitialized();
		appInfo = info;
	}

	public static UserData getUserData()
	{
		return userData;
	}

	public static void setUserData(UserData data) throws MMException
	{
		checkInitialized();
		userData = data;
	}

	static void checkInitialized() throws MMException
	{
		if (!initialized)
		{
			throw new MMException("Millennial SDK is not initialized");
		}
	}
}
