package com.zenrolio.foundation.usage;

import java.util.Map;

/**
 * A logger that can consume interesting facts about what the user did or what
 * happened in the app
 */
public interface UsageSink {
	/**
	 * Generic method; the type of the context depends on the implementation
	 * 
	 * @param context a platform-specific context
	 */
	void startSession(Object context);

	/**
	 * Preferred over the by-name methods, which keep only one parameter.
	 */
	void logEvent(UsageEvent usageEvent);
	
	@Deprecated
	void logEventByName(String eventName);
	
	@Deprecated
	void logEventWithParams(String eventName, Map<String, String> params);
	
	void startTimedEvent(UsageEvent usageEvent);

	@Deprecated
	void startTimedEventByName(String eventName);
	
	void endTimedEvent(UsageEvent usageEvent);

	@Deprecated
	void endTimedEventByName(String eventName);

	/**
	 * Generic method; the type of the context depends on the implementation
	 * 
	 * @param context a platform-specific context
	 */
	void endSession(Object context);

	/**
	 * Called on every wrapped sink by composite loggers, whatever filter is set.
	 */
	void logError(String error, Throwable t);

	@Deprecated
	void logErrorWithContext(String context, String error, Throwable t);

	void logMessage(String message);

	/**
	 * Value may be null; how it is handled depends on the implementation.
	 */
	void logSessionState(String key, Object value);
}
