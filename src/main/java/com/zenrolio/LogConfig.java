/*
 * Holds the app-wide default log level, which is fixed at Info.
 */
package com.zenrolio;

import com.zenrolio.foundation.logging.LogLevel;

public final class LogConfig {
	public static final LogLevel defaultLevel = LogLevel.Info;
}
