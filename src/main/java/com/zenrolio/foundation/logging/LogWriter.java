/*
 * Output target receiving each log entry's source, context, level, format and unformatted
 * arguments.
 */
package com.zenrolio.foundation.logging;

public interface LogWriter {
	void write(String sourceName, String context, String level, String format, Object... args);
}
