// Stand-in for Google Play services' Status (com.google.android.gms.common.api): the outcome of a call.
package com.google.android.gms.common.api;

public interface Status
{
	boolean isSuccess();

	String getStatusMessage();

	int getStatusCode();

	boolean isCanceled();

	boolean isInterrupted();

	boolean hasResolution();
}
