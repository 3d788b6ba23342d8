/*
 * Builds a Throwable whose trace starts at a chosen caller frame, and renders any throwable's
 * printed stack trace as a string.
 */
package com.zenrolio.foundation.logging;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * StackTraces.
 */
public class StackTraces {

	public static Throwable captureStackTrace(String message, int desiredStackIndex) {
	
		StackTraceElement[] originalTrace = Thread.currentThread().getStackTrace();
		int skipCount = desiredStackIndex + 3; // skip the capturing frames to start at the caller
	
		StackTraceElement[] readyTrace = originalTrace;
		// When the trace is not longer than the skip count, the whole trace is kept unchanged.
		if (originalTrace != null && originalTrace.length > skipCount) {
			readyTrace = new StackTraceElement[originalTrace.length - skipCount];
			System.arraycopy(originalTrace, skipCount, readyTrace, 0, readyTrace.length);
		}
	
		Throwable readyError = new Throwable(message);
		// The Throwable is returned without being thrown; only its message and trace matter.
		readyError.setStackTrace(readyTrace);
	
		return readyError;
	}

	public static String stackTraceToString(Throwable throwable) {
	
	    StringWriter stringWriter = new StringWriter();

	    throwable.printStackTrace(new PrintWriter(stringWriter));
	
	    return stringWriter.toString();
	}
}
