// Stand-in for the RFM ad SDK's RFMNetworkConnector: only its HTTP method names are used.
package com.syrodex.network;

public class RFMNetworkConnector
{
	public enum HTTPMETHOD
	{
		GET, POST
	}
}
