/*
 * Fails fast with NullPointerException when a required value is null.
 */
package com.zenrolio.foundation.logging;

/**
 * Preconditions.
 */
public class Preconditions {

	public static void checkNotNull(Object value) {
		if (value == null) {
			throw new NullPointerException("Contract requires not NULL failed.");
		}

	}
}
