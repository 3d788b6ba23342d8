package com.zenrolio.foundation.advertising.location;

/**
 * Listens to an {@link ILocationProvider}.
 */
public interface ILocationListener
{
}
