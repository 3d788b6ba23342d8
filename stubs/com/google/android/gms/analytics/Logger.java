// Stand-in for Google Analytics' Logger (com.google.android.gms.analytics): the log level of the library.
package com.google.android.gms.analytics;

public interface Logger
{
	void setLogLevel(int level);

	class LogLevel
	{
		public static final int INFO = 1;
	}
}
