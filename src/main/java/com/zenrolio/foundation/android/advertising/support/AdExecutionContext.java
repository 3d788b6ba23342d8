/*
 * Adapts a LogSink into an IAdExecutionContext by mapping the schedule and cancel calls onto the
 * sink's write, insert and remove. The sink is held only weakly, so this wrapper never keeps it
 * alive.
 */
package com.zenrolio.foundation.android.advertising.support;

import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.logging.LogFacade;
import com.zenrolio.foundation.logging.LoggerFactory;
import com.zenrolio.foundation.logging.sink.LogSink;

import events.Action;

import java.lang.ref.WeakReference;

public class AdExecutionContext implements IAdExecutionContext {

	private static final LogFacade LOG = LoggerFactory.createLogger2("AdExecutionContext");

	private final WeakReference<LogSink> contextRef;

	public AdExecutionContext(LogSink context) {
		contextRef = new WeakReference<LogSink>(context);
	}

	/**
	 * Once the referenced sink has been collected, logs a warning and returns a fresh sink whose
	 * methods do nothing, so the action is dropped instead of failing on a null.
	 */
	private LogSink currentContext() {
		LogSink context = contextRef.get();
		if (context == null) {
			LOG.warn("Got request for execution context for expired object!  Will ignore action.");
			return new LogSink() {
				@Override
				public void write(Action action) {
				}

				@Override
				public void insert(Action action, int delay) {
				}

				@Override
				public void remove(Action action) {
				}
			};
		}
		return context;
	}

	@Override
	public void scheduleOnUiThread(Action action) {
		currentContext().write(action);
	}

	@Override
	public void scheduleOnUiThread(Action action, int delay) {
		currentContext().insert(action, delay);
	}

	@Override
	public void cancelAction(Action action) {
		currentContext().remove(action);
	}

}
