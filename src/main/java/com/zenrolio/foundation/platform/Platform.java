/*
 * Interface a platform implements for logging, naming, availability and its usage sink;
 * getThreadContext returns a new ThreadContext on each call.
 */
package com.zenrolio.foundation.platform;

import com.zenrolio.foundation.usage.UsageSink;

public interface Platform {

	void log(String requestID, String taskID, String logLevel, String message, Object... parameters);

	String getPlatformName();

	boolean isLoggingEnabled();

	boolean isAvailable();

	UsageSink getLogger();

	static ThreadContext getThreadContext() {
		return new ThreadContext();
	}
}
