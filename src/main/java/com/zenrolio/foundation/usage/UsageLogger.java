/*
 * Base for usage loggers. It turns the event-style UsageSink calls into one abstract dispatch with
 * an EventType, after passing the event through a replaceable filter. The deprecated name-based
 * calls build a UsageEvent from the name and at most one parameter, then go through the same
 * filter check. Session state and messages do nothing unless a subclass overrides them, while
 * startSession, endSession and logError are left for subclasses to implement.
 */
package com.zenrolio.foundation.usage;

import com.zenrolio.foundation.logging.LogFacade;
import com.zenrolio.foundation.logging.LoggerFactory;

import java.util.Map;

public abstract class UsageLogger implements UsageSink {
	/**
	 * Event is a one-off event, and Start and End bracket a timed event.
	 */
	public static enum EventType {Event, Start, End}
	
	private static final LogFacade log = LoggerFactory.createLogger("BaseUsageLogger");
	public static final EventFilter rejectAll = new EventFilter() {
		@Override
		public boolean accepts(UsageEvent usageEvent) {
			return false;
		}
	};
	public static final EventFilter acceptAll = new EventFilter() {
		@Override
		public boolean accepts(UsageEvent usageEvent) {
			return true;
		}
	};
	/**
	 * Every logger accepts all events until setFilter replaces this.
	 */
	private EventFilter filter = acceptAll;

	@SuppressWarnings({"deprecation", "unused"})
	@Override
	public void logEvent(UsageEvent usageEvent) {
        dispatchIfAccepted(EventType.Event, usageEvent);
	}


    @SuppressWarnings({"deprecation", "unused"})
    @Override
	public void startTimedEvent(UsageEvent usageEvent) {
        dispatchIfAccepted(EventType.Start, usageEvent);
	}

    @SuppressWarnings({"deprecation", "unused"})
    @Override
	public void endTimedEvent(UsageEvent usageEvent) {
        dispatchIfAccepted(EventType.End, usageEvent);
	}

	@Override
	@SuppressWarnings("unused")
	public void logSessionState(String key, Object value) {
		// no-op by default; subclasses may override
	}

    @Override
    @SuppressWarnings("unused")
    public void logMessage(String message) {
    }

	@Override
	@SuppressWarnings("deprecation")
	public void logErrorWithContext(String context, String error, Throwable t) {
		// The context is joined to the message with one space; for example, "Sync" and "failed"
		// give "Sync failed".
		logError(context + " " + error, t);
	}
	
	@Override
	@SuppressWarnings({"deprecation", "unused"})
	public void logEventByName(String eventName) {
		logInternal(EventType.Event, eventName, null);
	}

	@Override
	@SuppressWarnings({"deprecation", "unused"})
	public void logEventWithParams(String eventName, Map<String, String> params) {
		logInternal(EventType.Event, eventName, params);
	}
	
	@Override
	@SuppressWarnings({"deprecation", "unused"})
	public void startTimedEventByName(String eventName) {
		logInternal(EventType.Start, eventName, null);
	}
	
	@Override
	@SuppressWarnings({"deprecation", "unused"})
	public void endTimedEventByName(String eventName) {
		logInternal(EventType.End, eventName, null);
	}

	/**
	 * Protected so that CompositeUsageLogger can apply each child's filter before calling that
	 * child's dispatch.
	 */
	protected boolean isAccepted(UsageEvent usageEvent) {
		return filter.accepts(usageEvent);
	}

	/**
	 * Must not be null, because isAccepted calls the filter directly.
	 */
	public void setFilter(EventFilter filter) {
		this.filter = filter;
	}

	protected static String describe(UsageEvent event) {
		return event.toString();
	}
	
	private void logInternal(EventType eventType, String eventName, Map<String, String> params) {
		UsageEvent usageEvent = createEvent(eventName, params);
		if (isAccepted(usageEvent)) {
			// The multiple-parameter warning is logged only for events the filter accepts.
			warnIfMultipleParams(eventName, params);
			dispatch(eventType, usageEvent);
		}
	}

	/**
	 * The event name becomes the category, and the first entry of params, if any, becomes the
	 * action and label. For example, name "open" with {screen=home} gives category open, action
	 * screen and label home. Which entry counts as first depends on the map's iteration order.
	 */
	protected UsageEvent createEvent(String eventName, Map<String, String> params) {
		String paramName = null;
		String paramValue = null;
		if (params != null && !params.isEmpty()) {
			Map.Entry<String, String> entry = params.entrySet().iterator().next();
            paramName = entry.getKey();
            paramValue = entry.getValue();
		}
		return new UsageEvent(eventName, paramName, paramValue);
	}

	/**
	 * Callers check isAccepted before calling this.
	 */
	protected abstract void dispatch(EventType eventType, UsageEvent usageEvent);

    private void dispatchIfAccepted(EventType eventType, UsageEvent usageEvent) {
        if (isAccepted(usageEvent))
            dispatch(eventType, usageEvent);
    }
    
	private static void warnIfMultipleParams(String eventName, Map<String, String> params) {
		if (params != null && params.size() > 1) {
			log.warn("Only first parameter used from %s event for logging, other parameters will be ignored", eventName);
		}
	}
}
