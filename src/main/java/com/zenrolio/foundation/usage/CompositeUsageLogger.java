/*
 * Passes each usage call on to a fixed, non-empty list of loggers in the order they were supplied,
 * so a single call reaches every backend.
 */
package com.zenrolio.foundation.usage;

import java.util.ArrayList;
import java.util.Collections;

public class CompositeUsageLogger extends UsageLogger {
	private final ArrayList<UsageLogger> loggers = new ArrayList<UsageLogger>();
	
	/**
	 * Throws when given null or no loggers, so the list is never empty. Duplicates are kept, and a
	 * logger listed twice receives each call twice.
	 */
	public CompositeUsageLogger(UsageLogger... loggers) {
		if (loggers != null && loggers.length > 0) {
			Collections.addAll(this.loggers, loggers);
		} else {
			throw new RuntimeException("At least one logger must be supplied");
		}
	}

	@Override
	public void startSession(Object context) {
		for (UsageSink logger : loggers) {
			logger.startSession(context);
		}
	}

	@Override
	public void endSession(Object context) {
		for (UsageSink logger : loggers) {
			logger.endSession(context);
		}
	}

	@Override
	public void logSessionState(String key, Object value) {
		for (UsageSink logger : loggers) {
			logger.logSessionState(key, value);
		}
	}
	
	@Override
	public void logError(String error, Throwable t) {
		for (UsageSink logger : loggers) {
			logger.logError(error, t);
		}
	}
	
	@Override
	public void logMessage(String message) {
		for (UsageSink logger : loggers) {
			logger.logMessage(message);
		}
	}

	/**
	 * Each child applies its own filter here, while the composite's own filter was already checked
	 * by the inherited logEvent methods. An event must therefore pass both filters to reach a
	 * child.
	 */
	@Override
	protected void dispatch(EventType eventType, UsageEvent event) {
		for (UsageLogger logger : loggers) {
			if (logger.isAccepted(event))
				logger.dispatch(eventType, event);
		}
	}
}
