/*
 * Empty interface; DefaultMarker implements it without adding members.
 */
package com.zenrolio.foundation.support;

public interface Marker {
}
