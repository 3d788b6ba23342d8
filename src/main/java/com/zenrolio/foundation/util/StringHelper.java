package com.zenrolio.foundation.util;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * A utility class providing concatenation and string
 * formatting methods.
 */
public final class StringHelper {

	/**
	 * Finds {0} or {1} type string placeholder references. Not very sophisticated,
	 * supports only 0-9 without any sign symbols or letters.
	 */
	public static final Pattern placeholderPattern = Pattern.compile("(\\{\\d\\})");
	
	private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

	/**
	 * Determines whether the specified string is null or empty.
	 */
	public static boolean isNullOrEmpty(String value) {
		return (value == null) || (value.length() == 0);
	}

	/**
	 * Concatenates the string representation of each of parameters to the
	 * supplied string.
	 * 
	 * @param baseString
	 *            The initial string.
	 * @param params
	 *            The parameters to convert, and concatenate to the base
	 *            string.
	 */
	public static String concat(String baseString, Object... params) {
		// More than 10 parameters throws, and a null parameter throws on toString.
		if (params.length > 10) {
			throw new UnsupportedOperationException(
					"Cannot use StringHelper.concat with this many parameters.");
		}
		String result = baseString;
		for (int i = 0; i < params.length; i++) {
			// Each parameter is appended in order; for example, "a" with 1 and 'b' gives "a1b".
			result = result.concat(params[i].toString());
		}
		return result;
	}

	/**
	 * Formats a string representing any object supplied, and won't
	 * throw an exception.
	 */
	public static String format(String format, Object... args) {
		try {
			// Always formats with Locale.US, so numbers do not depend on the device locale.
			return String.format(Locale.US, format, args);
		} catch (RuntimeException ex) {
			// On a bad format or bad arguments, a readable description is returned instead of
			// throwing.
			String result = "Error formatting string: "
					+ describeThrowable(ex) + ", format="
					+ describe(format);
			// A null args array gets its own message, because its length cannot be read.
			if (args == null) {
				result += ", args is NULL";
			} else {
				for (int param = 0; param < args.length; param++) {
					result += ", arg[" + param + "]="
							+ describe(args[param]);
				}
			}
			return result;
		}
	}

	/**
	 * Obtains a description of the object supplied, by calling ToString on it.
	 * It's done in a funny way so that it won't throw exceptions.
	 */
	private static String describe(Object obj) {
		try {
			if (obj == null) {
				return "(null)";
			} else {
				// The quotes show empty and whitespace strings in the output.
				return "'" + obj.toString() + "'";
			}
		} catch (RuntimeException ex) {
			// An exception from toString is described instead of being rethrown.
			return "(" + describeThrowable(ex) + ")";
		}
	}

	public static String describeThrowable(Throwable throwable) {
		// Slightly more informative than calling ToString().
		if (throwable.getMessage() == null) {
			// Adds a note when the exception has no message, so the text still says something.
			return throwable.toString() + ": (no message supplied)";
		} else {
			return throwable.toString();
		}
	}
}
