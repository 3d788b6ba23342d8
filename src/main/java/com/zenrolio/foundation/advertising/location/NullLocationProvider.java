/*
 * Location provider that does nothing: requests and listener changes are ignored and the last
 * location is always null.
 */
package com.zenrolio.foundation.advertising.location;

public class NullLocationProvider
	implements ILocationProvider
{
	@Override
	public void requestLocation()
	{
	}

	@Override
	public Location getLastLocation()
	{
		return null;
	}

	@Override
	public void addLocationListener(ILocationListener listener)
	{
	}

	@Override
	public void removeLocationListener(ILocationListener listener)
	{
	}
}
