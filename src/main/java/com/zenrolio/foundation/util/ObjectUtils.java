/*
 * Null-safe equality: two nulls are equal, and one null alone is not.
 */
package com.zenrolio.foundation.util;

public class ObjectUtils {
	public static boolean areEqual(Object x, Object y) {
		if (x == null) {
			return y == null;
		} else {
			return y != null && x.equals(y);
		}
	}
}
