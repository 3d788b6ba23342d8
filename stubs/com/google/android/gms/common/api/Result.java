// Stand-in for Google Play services' Result (com.google.android.gms.common.api): a result with its status.
package com.google.android.gms.common.api;

public interface Result
{
	Status getStatus();
}
