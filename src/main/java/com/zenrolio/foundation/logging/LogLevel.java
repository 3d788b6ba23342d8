/*
 * Ordered severity levels whose values ThresholdLevels compares, with Debug lowest and Fatal
 * highest.
 */
package com.zenrolio.foundation.logging;

/**
 * LogLevel.
 */
public enum LogLevel {
	Debug(0),
	Info(1),
	Warn(2),
	Error(3),
	Fatal(4);

	LogLevel(int value) {
	    this.value = value;
	}
	
	private final int value;

    public int getValue() {
	    return value;
    }
}
