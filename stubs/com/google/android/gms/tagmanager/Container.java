// Stand-in for Google Tag Manager's Container (com.google.android.gms.tagmanager): loaded configuration values.
package com.google.android.gms.tagmanager;

public interface Container
{
	String getString(String key);

	long getLastRefreshTime();

	String getContainerId();

	boolean isDefault();
}
