package com.zenrolio.foundation.platform;

/**
 * Tells the calling code which thread it runs on and whether a call on the wrong thread must throw.
 */
public class ThreadContext {

	/**
	 * The platform's availability test is the main-thread test.
	 */
	public boolean isMainThread() {
		return BasePlatform.getInstance().isAvailable();
	}

	/**
	 * No strict mode is set anywhere, so a call on the wrong thread is only logged.
	 */
	public boolean isStrict() {
		return false;
	}
}
