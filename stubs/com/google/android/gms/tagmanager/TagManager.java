// Stand-in for Google Tag Manager's TagManager (com.google.android.gms.tagmanager): loads no container, so the result callback is never called.
package com.google.android.gms.tagmanager;

import android.content.Context;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;

public class TagManager
{
	private final DataLayer dataLayer = new DataLayer();

	public static TagManager getInstance(Context context)
	{
		// New per call; Tag Manager returns a singleton.
		return new TagManager();
	}

	public void setVerboseLoggingEnabled(boolean enabled)
	{
	}

	public DataLayer getDataLayer()
	{
		return dataLayer;
	}

	public PendingResult<ContainerHolder> loadContainerPreferNonDefault(String containerId, int defaultContainerResourceId)
	{
		return new PendingResult<ContainerHolder>()
		{
			@Override
			public void setResultCallback(ResultCallback<? super ContainerHolder> callback)
			{
			}
		};
	}
}
