package com.zenrolio.foundation.advertising.location;

/**
 * Supplies the device location to the ad providers.
 */
public interface ILocationProvider
{
	void requestLocation();

	Location getLastLocation();

	/**
	 * Pair each add with a remove of the same listener once it no longer needs updates.
	 */
	void addLocationListener(ILocationListener listener);

	void removeLocationListener(ILocationListener listener);
}
