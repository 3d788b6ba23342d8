// Stand-in for Google Tag Manager's DataLayer (com.google.android.gms.tagmanager): takes values, keeps none.
package com.google.android.gms.tagmanager;

public class DataLayer
{
	public void push(String key, Object value)
	{
	}
}
