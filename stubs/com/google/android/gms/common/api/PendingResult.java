// Stand-in for Google Play services' PendingResult (com.google.android.gms.common.api): a result that comes later.
package com.google.android.gms.common.api;

public interface PendingResult<R extends Result>
{
	void setResultCallback(ResultCallback<? super R> callback);
}
