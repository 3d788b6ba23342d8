package com.zenrolio.foundation.support;

/**
 * Default implementation of {@link Marker} interface.
 */
public class DefaultMarker implements Marker {
}
