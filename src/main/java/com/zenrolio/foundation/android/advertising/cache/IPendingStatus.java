/*
 * Reports whether a received ad is still waiting to be delivered to a listener.
 */
package com.zenrolio.foundation.android.advertising.cache;

public interface IPendingStatus
{
	boolean isPending();
}
