// Stand-in for Google Tag Manager's ContainerHolder (com.google.android.gms.tagmanager): holds the current container.
package com.google.android.gms.tagmanager;

import com.google.android.gms.common.api.Result;

public interface ContainerHolder extends Result
{
	Container getContainer();

	void setContainerAvailableListener(ContainerAvailableListener listener);

	interface ContainerAvailableListener
	{
		void onContainerAvailable(ContainerHolder containerHolder, String containerVersion);
	}
}
