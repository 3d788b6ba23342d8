/*
 * Turns one minimum LogLevel into per-level flags, fixed at construction.
 */
package com.zenrolio.foundation.logging;

public class ThresholdLevels implements LevelChecks {

	private final String name;

	private boolean debugEnabled;
	private boolean infoEnabled;
	private boolean warnEnabled;
	private boolean errorEnabled;
	private boolean fatalEnabled;
	
	public ThresholdLevels(String name, LogLevel level) {
		this.name = name;

		// A level is on when the threshold is at or below it. For example, Warn (2) turns Debug
		// and Info off and turns Warn, Error and Fatal on.
		debugEnabled = (level.getValue() <= LogLevel.Debug.getValue());
		infoEnabled  = (level.getValue() <= LogLevel.Info.getValue());
		warnEnabled  = (level.getValue() <= LogLevel.Warn.getValue());
		errorEnabled = (level.getValue() <= LogLevel.Error.getValue());
		fatalEnabled = (level.getValue() <= LogLevel.Fatal.getValue());
	}

	public boolean isDebugEnabled() {
		return debugEnabled;
	}
	
	public boolean isInfoEnabled() {
		return infoEnabled;
	}

	public boolean isWarnEnabled() {
		return warnEnabled;
	}
	
	public boolean isErrorEnabled() {
		return errorEnabled;
	}
	
	public boolean isFatalEnabled() {
		return fatalEnabled;
	}
}
