/*
 * Wraps IdleWorker objects so they run step by step during idle periods of the message queue
 * belonging to the thread that built the factory.
 */
package com.zenrolio.foundation.android.platform;

import android.os.Looper;
import android.os.MessageQueue;

import com.zenrolio.foundation.logging.LogFacade;
import com.zenrolio.foundation.logging.LoggerFactory;
import com.zenrolio.foundation.tasks.Cancelable;
import com.zenrolio.foundation.tasks.CancelableFactory;
import com.zenrolio.foundation.tasks.IdleWorker;

public class IdleServiceFactory implements CancelableFactory {
	private static final LogFacade log = LoggerFactory.createLogger("AndroidIdleServiceFactory");
	/**
	 * Every IdleService registers on this queue, so workers run on the constructing thread.
	 */
	private MessageQueue queue;
	

	public IdleServiceFactory() {
		queue = Looper.myQueue();		

	}
	
	@Override
	public Cancelable schedule(IdleWorker worker) {		
		return new IdleService(worker);
	}
	
	private class IdleService implements MessageQueue.IdleHandler, Cancelable {
		private IdleWorker service;
		private boolean started;
		
		public IdleService(IdleWorker service) {
			this.service = service;
		}

		@Override
		public void cancel() {
			// Adds the handler only while it is not already started. started is cleared when
			// runNext returns false, after which another cancel call registers it again.
			if (!started) {
				log.debug("Starting idle service '%s'", service.describe());
				queue.addIdleHandler(this);
				
				started = true;				
			}	
		}

		@Override
		public boolean queueIdle() {
			log.debug("Running idle service '%s'", service.describe());
			// Returning runNext's result keeps the handler registered while the worker has more to
			// do, and drops it once runNext returns false.
			started = service.runNext();
			return started;
		}
	}

}
