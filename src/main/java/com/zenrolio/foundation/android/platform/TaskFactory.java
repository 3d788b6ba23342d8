/*
 * Runs Task objects on AsyncTask worker threads and reports each outcome through a callback.
 * startTask launches at once. startBackgroundTask defers the launch to the CancelableFactory's
 * next idle callback by scheduling a one-shot IdleWorker. Both return the AsyncTaskRunner itself
 * as the TaskResult. Its getError is null on success and holds the caught exception on failure,
 * and the callback fires in onPostExecute after the task body finishes.
 */
package com.zenrolio.foundation.android.platform;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

import com.zenrolio.foundation.logging.LogFacade;
import com.zenrolio.foundation.logging.LoggerFactory;
import com.zenrolio.foundation.tasks.CancelableFactory;
import com.zenrolio.foundation.tasks.IdleWorker;
import com.zenrolio.foundation.tasks.Task;
import com.zenrolio.foundation.tasks.TaskResult;
import com.zenrolio.foundation.tasks.TaskStarter;

import events.Callback;

public class TaskFactory implements TaskStarter {
	private static final LogFacade log = LoggerFactory.createLogger("AndroidTaskFactory");
	/**
	 * Used only by startBackgroundTask; startTask ignores it.
	 */
	private final CancelableFactory factory;

	public TaskFactory(CancelableFactory factory) {
		this.factory = factory;
	}

	@Override
	public TaskResult startTask(Task task, Callback<TaskResult> callback,
			String name) {
		return startTask2(task, callback, name);
	}

	private static TaskResult startTask2(Task task, Callback<TaskResult> callback,
			String name) {
		AsyncTaskRunner runner = new AsyncTaskRunner(task, callback, name);
		runner.start();
		return runner;
	}

	@Override
	public TaskResult startBackgroundTask(final Task task,
			Callback<TaskResult> callback, String name) {

		final AsyncTaskRunner runner = new AsyncTaskRunner(task, callback, name);

		CancelableFactory idleFactory = this.factory;
		IdleWorker worker = new IdleWorker() {
			@Override
			public boolean runNext() {
				runner.start();
				// Returning false asks for no further runs, so the runner is started only once.
				return false;
			}

			@Override
			public String describe() {
				return "AndroidTaskFactory";
			}
		};

		// With IdleServiceFactory, cancel() is the call that adds the idle handler, so the worker
		// runs at the next idle moment. The runner is returned before it has started.
		idleFactory.schedule(worker).cancel();

		return runner;
	}

	/**
	 * One instance per launch, because an AsyncTask can execute only once; each start path creates
	 * a new runner.
	 */
	private static class AsyncTaskRunner extends AsyncTask<Void, Void, Void> implements TaskResult {		
		private Task task;
		private Callback<TaskResult> callback;
		/**
		 * Null unless the task threw. Read it through getError once the callback has fired.
		 */
		private Exception error;
		private String name;
		
		public AsyncTaskRunner(Task task,
				Callback<TaskResult> callback, String name) {
			this.task = task;
			this.callback = callback;
			this.name = name;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			// Failures are stored, not rethrown, so doInBackground always completes normally and
			// the callback still fires.
			try {
				task.run();
			}
			catch (Exception ex) {
				error = ex;
				log.error("Error executing task", error);
			}
			catch(Throwable t) {
				// Errors and other throwables that are not Exceptions are wrapped, so getError can
				// still return them as an Exception.
				error = new Exception(t);
				log.error("Error executing task", error);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs on the UI thread after doInBackground. With a null callback, the caller relies
			// only on the returned TaskResult.
			if (callback != null) {
				callback.Invoke(this);
			}	
		}

		@Override
		public Exception getError() {
			return error;
		}

		@Override
		public String getDescription() {
			return name;
		}

		/**
		 * The lint suppression covers executeOnExecutor, which exists only from API 11 and is
		 * reached only behind the SDK check.
		 */
		@SuppressLint("NewApi")
		private void start() {
			if (Build.VERSION.SDK_INT >= 11) {
				// If the platform supports parallel tasks, ensure this AsyncTask is run in parallel.
				this.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
			}
			else {
				// Otherwise, just run the executor.
				this.execute(new Void[0]);
			}
		}
	}
}
