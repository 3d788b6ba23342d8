/*
 * Buffers usage-logging calls until a real UsageSink has been obtained, then replays them on it.
 * Every public call wraps its arguments in an Action and hands it to enqueue, which appends it to
 * a shared queue. The first call also starts a single background AsyncTask that asks the
 * LoggerProvider for the sink. When that task finishes, the sink is stored, the initialized flag
 * is set and the queue is drained on another background task. Calls made after that drain the
 * queue straight away.
 */
package com.zenrolio.foundation.usage;

import android.content.Context;
import android.os.AsyncTask;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A logger that can be instantiated instantaneously, but whose implementation is
 * instantiated lazily, on a separate thread.
 */
public class AsyncUsageLogger extends UsageLogger {
	private final LoggerProvider loggerProvider;
	private final Initializer initializer;
	/**
	 * Shared between the caller threads that add actions and the background drain tasks that poll
	 * them, which is why it is a concurrent queue.
	 */
	private final ConcurrentLinkedQueue<Action> pendingActions = new ConcurrentLinkedQueue<Action>();
	/**
	 * Null until the loader task finishes; actions only read it from drain tasks, which start once
	 * initialized is true.
	 */
	private UsageSink logger;
	private AtomicBoolean initialized = new AtomicBoolean(false);
	/**
	 * Guards startLoading so that only the first caller launches a loader task, even when many
	 * calls arrive before the sink is ready.
	 */
	private AtomicBoolean initializing = new AtomicBoolean(false);

	/**
	 * Callback run when loading completes, just before the sink is stored and pending actions are
	 * drained.
	 */
	public interface Initializer {
		void onInitialized();
	}

	public AsyncUsageLogger(LoggerProvider loggerProvider, Initializer initializer) {
		this.loggerProvider = loggerProvider;
		this.initializer = initializer;
	}

	/**
	 * A deferred call that keeps its arguments so it can be replayed on the sink once the sink
	 * exists.
	 */
	private interface Action {
			void applyTo(UsageSink logger);
	}

	private class ContextEvent implements Action {
		private final Context context;
		private final boolean isStart;

		ContextEvent(Context context, boolean isStart) {
			this.context = context;
			this.isStart = isStart;
		}

		@Override
		public void applyTo(UsageSink logger) {
			if (isStart) logger.startSession(context);
			else logger.endSession(context);
		}
	}

	private class EventRecord implements Action {
		private final UsageEvent event;

		EventRecord(UsageEvent event) {
			this.event = event;
		}

		@Override
		public void applyTo(UsageSink logger) {
			logger.logEvent(event);
		}
	}

	private class TimedEvent implements Action {
		private final boolean isStart;
		private UsageEvent event;

		TimedEvent(boolean isStart, UsageEvent event) {
			this.isStart = isStart;
			this.event = event;
		}

		@Override
		public void applyTo(UsageSink logger) {
			if (isStart) logger.startTimedEvent(event);
			else logger.endTimedEvent(event);
		}
	}

	private class StateEvent implements Action {
		private final String key;
		private final Object value;

		StateEvent(String key, Object value) {
			this.key = key;
			this.value = value;
		}

		@Override
		public void applyTo(UsageSink logger) {
			logger.logSessionState(key, value);
		}
	}

	private class ErrorEvent implements Action {
		private String message;
		private Throwable error;

		ErrorEvent(String message, Throwable error) {
			this.message = message;
			this.error = error;
		}

		@Override
		public void applyTo(UsageSink logger) {
			logger.logError(message, error);
		}
	}

    private static class MessageEvent implements Action {
        private final String message;

        MessageEvent(String message) {
            this.message = message;
        }

        @Override
        public void applyTo(UsageSink logger) {
            logger.logMessage(message);
        }
    }

	@Override
	public void startSession(Object context) {
		// The context must be an android Context; anything else makes this cast throw
		// ClassCastException on the caller's thread.
		enqueue(new ContextEvent((Context) context, true));
	}

	@Override
	public void logSessionState(String key, Object value) {
		enqueue(new StateEvent(key, value));
	}

	@Override
	public void endSession(Object context) {
		enqueue(new ContextEvent((Context) context, false));
	}

	@Override
	public void logError(String error, Throwable t) {
		enqueue(new ErrorEvent(error, t));
	}

    @Override
    public void logMessage(String message) {
        enqueue(new MessageEvent(message));
    }

	/**
	 * Reached through the inherited logEvent, startTimedEvent and endTimedEvent only after this
	 * logger's filter accepted the event, so filtering happens at enqueue time. Start and End
	 * become timed start and end calls, and Event becomes a plain logEvent.
	 */
	@Override
	protected void dispatch(EventType e, UsageEvent usageEvent) {
		if (e == EventType.Start || e == EventType.End)
			enqueue(new TimedEvent(e == EventType.Start, usageEvent));
		else
			enqueue(new EventRecord(usageEvent));
	}

	/**
	 * Synchronized so that adding the action and checking the flag happen together for concurrent
	 * callers. Before initialization the action just waits in the queue while loading is requested
	 * again, which does nothing after the first request.
	 */
	private synchronized void enqueue(Action action) {
		pendingActions.add(action);
		if (initialized.get()) {
			drainQueue();
		}
		else {
			startLoading();
		}
	}

	private void startLoading() {
		// compareAndSet flips false to true for exactly one caller and every later call skips it,
		// so getLogger is asked only once.
		if (initializing.compareAndSet(false, true)) {
			new AsyncTask<Void, Void, UsageSink>() {
                @Override
                protected UsageSink doInBackground(Void... params) {
                    return loadLogger(params);
                }

                @Override
                protected void onPostExecute(UsageSink logger) {
                    onLoggerLoaded(logger);
                }

                protected UsageSink loadLogger(Void... params) {
                    return loggerProvider.getLogger();
                }

                protected void onLoggerLoaded(UsageSink loadedLogger) {
                    initializer.onInitialized();
                    // The sink is stored before initialized is set, so any enqueue that sees the
                    // flag as true drains into a non-null sink.
                    logger = loadedLogger;
                    initialized.set(true);
                    drainQueue();
                }
            }.execute();
		}
	}

	private void runAction(Action action) {
		// poll returns null if the queue was emptied between the isEmpty check and the poll, for
		// example by another drain task, so a null action is skipped.
		if (action != null)
			action.applyTo(logger);
	}

	private void drainQueue() {
		// Each call starts a new background task that keeps polling until the queue is empty.
		new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {
                return drainPending(voids);
            }

            protected Void drainPending(Void... params) {
                while (!pendingActions.isEmpty()) {
                    runAction(pendingActions.poll());
                }
                return null;
            }
        }.execute();
	}
}
