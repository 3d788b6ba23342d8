package com.zenrolio.foundation.android.advertising.support;

import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.general.diagnostics.LogFactory;
import com.zenrolio.foundation.general.diagnostics.Logger;
import com.zenrolio.foundation.general.threading.execution.ExecutionContext;

import events.Action;

import java.lang.ref.WeakReference;

/**
 * Wraps an execution context without keeping it alive; once the context is collected, scheduled
 * and cancelled actions are silently dropped.
 */
public class AdExecutionContext implements IAdExecutionContext {

	private static final Logger LOG = LogFactory.getLogger("AdExecutionContext");

	private final WeakReference<ExecutionContext> contextRef;

	public AdExecutionContext(ExecutionContext context) {
		contextRef = new WeakReference<ExecutionContext>(context);
	}

	private ExecutionContext currentContext() {
		ExecutionContext context = contextRef.get();
		if (context == null) {
			LOG.warn("Got request for execution context for expired object!  Will ignore action.");
			// Returns a no-op context so callers never see null after the wrapped context expires;
			// each call on an expired reference logs a warning.
			return new ExecutionContext() {
				@Override
				public void schedule(Action action) {
				}

				@Override
				public void schedule(Action action, int delay) {
				}

				@Override
				public void cancel(Action action) {
				}
			};
		}
		return context;
	}

	@Override
	public void scheduleOnUiThread(Action action) {
		currentContext().schedule(action);
	}

	@Override
	public void scheduleOnUiThread(Action action, int delay) {
		currentContext().schedule(action, delay);
	}

	@Override
	public void cancelAction(Action action) {
		currentContext().cancel(action);
	}

}
