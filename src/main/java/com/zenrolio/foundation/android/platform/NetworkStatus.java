/*
 * Capability implementation registered by the Android environment; it holds a connected flag that
 * the constructor sets to false.
 */
package com.zenrolio.foundation.android.platform;

import com.zenrolio.foundation.logging.LogFacade;
import com.zenrolio.foundation.logging.LoggerFactory;
import com.zenrolio.foundation.support.Capability;

public class NetworkStatus implements Capability {
	private static final LogFacade log = LoggerFactory.createLogger("AndroidNetworkStatus");

	private boolean connected;
	
	public NetworkStatus() {
		connected = false;
	}
}
