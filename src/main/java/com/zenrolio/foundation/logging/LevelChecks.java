/*
 * Reports which log levels are enabled; Logger reads each one once, when it is constructed.
 */
package com.zenrolio.foundation.logging;

/**
 * LevelChecks.
 */
public interface LevelChecks {
	boolean isDebugEnabled();
	boolean isInfoEnabled();
	boolean isWarnEnabled();
	boolean isErrorEnabled();
	boolean isFatalEnabled();	
}
