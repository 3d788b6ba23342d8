/*
 * Writes each usage call to the app log as text instead of sending it anywhere. Session state is
 * logged at debug level and everything else at warn.
 */
package com.zenrolio.foundation.usage;

import com.zenrolio.foundation.util.StringHelper;
import com.zenrolio.foundation.logging.LogFacade;
import com.zenrolio.foundation.logging.LoggerFactory;

public class DefaultUsageLogger extends UsageLogger {
	private static final LogFacade log = LoggerFactory.createLogger("DefaultUsageLogger");

	@Override
	public void startSession(Object context) {
		log.warn("StartSession");
	}

	@Override
	public void endSession(Object context) {
		log.warn("EndSession");
	}

	@Override
	public void logSessionState(String key, Object value) {
		log.debug("LogSessionState: %s=%s", key, value);
	}

	@Override
	public void logError(String error, Throwable t) {
		// t must not be null, because it is handed to describeThrowable and printStackTrace is
		// called on it directly.
		log.warn("%s: %s", error, StringHelper.describeThrowable(t));
		t.printStackTrace();
	}

	@Override
	protected void dispatch(EventType eventType, UsageEvent usageEvent) {
		// Start gives StartTimedEvent, End gives EndTimedEvent, and Event falls through to
		// LogEvent.
		String messageFormat = eventType == EventType.Start ? "StartTimedEvent"
				: (eventType == EventType.End ? "EndTimedEvent" : "LogEvent");
		log.warn("%s: %s", messageFormat, usageEvent);	
	}
}
