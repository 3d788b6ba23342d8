/*
 * Forwards each write to the initialized platform's log and silently drops it while no platform is
 * initialized.
 */
package com.zenrolio.foundation.platform;

import com.zenrolio.foundation.logging.LogWriter;

public class PlatformLogger implements LogWriter {
	
	@Override
	public void write(String requestID, String taskID, String logLevel, String message, Object... parameters) {
		if (BasePlatform.isInitialized())
			BasePlatform.getInstance().log(requestID, taskID, logLevel, message, parameters);
	}

}
