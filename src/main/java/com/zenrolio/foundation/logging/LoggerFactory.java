/*
 * Builds a LogFacade around a new Logger that uses a threshold level and a platform writer; the
 * name-only forms use LogConfig.defaultLevel.
 */
package com.zenrolio.foundation.logging;

import com.zenrolio.LogConfig;
import com.zenrolio.foundation.platform.PlatformLogger;

/**
 * LoggerFactory.
 */
public class LoggerFactory {

	@Deprecated
	public static LogFacade createLogger(String name) {
		// Gives the same result as createLogger2.
		return createLogger2(name);
	}
	
	public static LogFacade createLogger2(String name) {
		return createLogger(name, LogConfig.defaultLevel);
	}
	
	public static LogFacade createLogger(String name, LogLevel level) {
		Logger logger = new Logger(name, new ThresholdLevels(name, level), new PlatformLogger());
		return new LogFacade(logger);
	}
}
