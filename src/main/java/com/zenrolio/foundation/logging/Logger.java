/*
 * Named logger whose enabled levels are fixed at construction from a LevelChecks. Each call checks
 * its level flag, then sends the logger name, the current thread's context and the level text to a
 * LogWriter. Format and arguments pass through unformatted. Error calls also report to the
 * platform usage sink, with either the given exception or a stack trace captured for the caller.
 */
package com.zenrolio.foundation.logging;

import com.zenrolio.foundation.platform.BasePlatform;
import com.zenrolio.foundation.usage.UsageSink;
import com.zenrolio.foundation.util.StringHelper;

public class Logger {
	
	/**
	 * The value is per thread, so a context set on one thread is invisible to others; an unset
	 * context reads as null.
	 */
	private static ThreadLocal<String> context = new ThreadLocal<String>();

	private final String name;
	private final boolean debugEnabled;
	private final boolean infoEnabled;
	private final boolean warnEnabled;
	private final boolean errorEnabled;
	private final boolean fatalEnabled;
	
	private final LogWriter writer;

	public Logger(String name, LevelChecks levels, LogWriter writer) {
		this.name = name;
		this.writer = writer;
		
		// The flags are copied once, so later changes in levels do not affect this logger.
		this.debugEnabled = levels.isDebugEnabled();
		this.infoEnabled = levels.isInfoEnabled();
		this.warnEnabled = levels.isWarnEnabled();
		this.errorEnabled = levels.isErrorEnabled();
		this.fatalEnabled = levels.isFatalEnabled();
	}
	
	public static String getContext() {
		String contextValue = context.get();
		// A thread that never set a context gets the empty string, never null.
		return (contextValue == null) ? "" : contextValue;
	}

	public static void setContext(String value) {
		context.set(value);
	}

	public void debug(Object message) {
		if (debugEnabled) {
			write("DEBUG", message);
		}
	}

	public void debug(String format, Object arg0) {
		if (debugEnabled) {
			write("DEBUG", format, arg0);
		}
	}

	public void debug(String format, Object arg0, Object arg1) {
		if (debugEnabled) {
			write("DEBUG", format, arg0, arg1);
		}
	}

	public void info(Object message) {
		if (infoEnabled) {
			write("INFO", message);
		}
	}

	public void info(String format, Object... args) {
		if (infoEnabled) {
			write("INFO", format, args);
		}
	}

	public void info(String format, Object arg0) {
		if (infoEnabled) {
			write("INFO", format, arg0);
		}
	}

	public void info(String format, Object arg0, Object arg1) {
		if (infoEnabled) {
			write("INFO", format, arg0, arg1);
		}
	}

	public void info(String format, Object arg0, Object arg1, Object arg2) {
		if (infoEnabled) {
			write("INFO", format, arg0, arg1, arg2);
		}
	}

	public void warn(Object message) {
		if (warnEnabled) {
			write("WARN", message);
		}
	}

	public void warn(Object message, Exception exception) {
		if (warnEnabled) {
			// The exception goes to the three-argument private write, whose Throwable parameter
			// fits it better than the varargs one.
			write("WARN", message, exception);
		}
	}

	public void warn(String format, Object... args) {
		if (warnEnabled) {
			write("WARN", format, args);
		}
	}

	public void warn(String format, Object arg0) {
		if (warnEnabled) {
			write("WARN", format, arg0);
		}
	}

	public void warn(String format, Object arg0, Object arg1) {
		if (warnEnabled) {
			write("WARN", format, arg0, arg1);
		}
	}

	public void warn(String format, Object arg0, Object arg1, Object arg2) {
		if (warnEnabled) {
			write("WARN", format, arg0, arg1, arg2);
		}
	}

	public void error(int desiredStackIndex, Object message) {
		if (errorEnabled) {
			write("ERROR", message);
			// Adds one for this method's own frame, so the trace can skip past the logging calls.
			getReporter().logError(name,
                  StackTraces.captureStackTrace(message.toString(), desiredStackIndex + 1));
		}
	}

	public void error(Object message, Throwable exception) {
		if (errorEnabled) {
			write("ERROR", message, exception);
			getReporter().logErrorWithContext(name, message.toString(), exception);
		}
	}

	public void error(int desiredStackIndex, String format, Object arg0) {
		if (errorEnabled) {
			write("ERROR", format, arg0);
			// The reporter needs the finished text, so the message is formatted here, while the
			// writer receives the format and argument separately.
			String logMessage = StringHelper.format(format, arg0);
			getReporter().logErrorWithContext(name, logMessage,
                  StackTraces.captureStackTrace(logMessage, desiredStackIndex + 1));
		}
	}

	public void error(int desiredStackIndex, String format, Object arg0, Object arg1) {
		if (errorEnabled) {
			write("ERROR", format, arg0, arg1);
			String logMessage = StringHelper.format(format, arg0, arg1);
			getReporter().logErrorWithContext(name, logMessage,
                  StackTraces.captureStackTrace(logMessage, desiredStackIndex + 1));
		}
	}
	
	private void write(String level, Object message) {
		// Calls toString on the message, so a null message throws NullPointerException.
		writer.write(name, getContext(), level, message.toString());
	}

	private void write(String level, Object message, Throwable exception) {
		// The exception's full printed stack trace follows the message after " -- ".
		writer.write(name, getContext(), level, StringHelper.concat(message.toString(), " -- ", StackTraces.stackTraceToString(exception)));
	}
	
	private void write(String level, String format, Object... args) {
		// The varargs arrive as an array and go to the writer unchanged.
		writer.write(name, getContext(), level, format, args);
	}
	
	private UsageSink getReporter() {
		// The sink is looked up on each error call rather than stored.
		return BasePlatform.getInstance().getLogger();
	}
}
