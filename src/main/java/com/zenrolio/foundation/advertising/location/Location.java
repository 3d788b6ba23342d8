package com.zenrolio.foundation.advertising.location;

/**
 * A location that wraps the platform's own location object.
 */
public interface Location
{
	<T> T getNativeObject(Class<T> nativeType);
}
