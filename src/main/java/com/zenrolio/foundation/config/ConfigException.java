/*
 * Checked exception for configuration failures, built from a message and optionally a wrapped
 * cause.
 */
package com.zenrolio.foundation.config;

public class ConfigException extends Exception {
    public ConfigException(String message, Exception innerException) {
        super(message, innerException);
    }

	public ConfigException(String message) {
		super(message);
	}
}
