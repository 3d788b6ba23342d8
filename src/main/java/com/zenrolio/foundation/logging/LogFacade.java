/*
 * Thin wrapper over Logger that callers use for logging and for the thread's logging context.
 * Error calls without an exception pass a stack index of 1, so the captured trace can drop the
 * facade's own frame.
 */
package com.zenrolio.foundation.logging;

public class LogFacade {

	private final Logger logger;

	public static String getContext() {
		return Logger.getContext();
	}

	public static void setContext(String value) {
		Logger.setContext(value);
	}
	
	public LogFacade(Logger logger) {
		this.logger = logger;
	}

	public void debug(Object message) {
		logger.debug(message);
	}

	/**
	 * Java picks the fixed one- and two-argument overloads over the varargs ones whenever they
	 * fit.
	 */
	public void debug(String format, Object arg0) {
		logger.debug(format, arg0);
	}

	public void debug(String format, Object arg0, Object arg1) {
		logger.debug(format, arg0, arg1);
	}

	public void debug(String format, Object... args) {
	}

	public void info(Object message) {
		logger.info(message);
	}

	public void info(String format, Object... args) {
		logger.info(format, args);
	}

	public void info(String format, Object arg0) {
		logger.info(format, arg0);
	}

	public void info(String format, Object arg0, Object arg1) {
		logger.info(format, arg0, arg1);
	}

	public void info(String format, Object arg0, Object arg1, Object arg2) {
		logger.info(format, arg0, arg1, arg2);
	}

	public void warn(Object message) {
		logger.warn(message);
	}

	/**
	 * Routes to Logger's message-plus-exception form, which appends the exception's stack trace
	 * text.
	 */
	public void warn(Object message, Exception exception) {
		logger.warn(message, exception);
	}

	public void warn(String format, Object... args) {
		logger.warn(format, args);
	}

	public void warn(String format, Object arg0) {
		logger.warn(format, arg0);
	}

	public void warn(String format, Object arg0, Object arg1) {
		logger.warn(format, arg0, arg1);
	}

	public void warn(String format, Object arg0, Object arg1, Object arg2) {
		logger.warn(format, arg0, arg1, arg2);
	}

	public void error(Object message) {
		// 1 skips this method's frame in the captured stack trace
		logger.error(1, message);
	}

	/**
	 * With an exception, the reporter receives the exception itself instead of a captured trace.
	 */
	public void error(Object message, Throwable exception) {
		logger.error(message, exception);
	}

	/**
	 * A String message with a Throwable lands here rather than on the format overload, because
	 * Throwable is more specific than Object.
	 */
	public void error(String message, Throwable exception) {
		logger.error(message, exception);
	}

	public void error(String format, Object arg0) {
		// 1 skips this method's frame in the captured stack trace
		logger.error(1, format, arg0);
	}

	public void error(String format, Object arg0, Object arg1) {
		// 1 skips this method's frame in the captured stack trace
		logger.error(1, format, arg0, arg1);
	}
}
