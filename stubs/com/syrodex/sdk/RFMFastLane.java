// Stand-in for the RFM ad SDK's RFMFastLane (com.syrodex.sdk): only its listener type is used.
package com.syrodex.sdk;

import java.util.Map;

public class RFMFastLane
{
	public interface RFMFastLaneAdListener
	{
		void onAdReceived(Map<String, String> serverExtras);

		void onAdFailed(String errorMessage);
	}
}
