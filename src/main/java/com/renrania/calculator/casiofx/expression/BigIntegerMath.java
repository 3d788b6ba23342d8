/*
 * Equality and divisibility checks for BigInteger built on compareTo; isDivisible throws
 * ArithmeticException for a zero divisor.
 */
package com.renrania.calculator.casiofx.expression;

import java.math.BigInteger;

public class BigIntegerMath {
	
	public static final BigInteger TWO = BigInteger.valueOf(2);
	
	public static boolean isDivisible(BigInteger t1, BigInteger t2) {
		return isEqual(t1.remainder(t2), BigInteger.ZERO);
	}
	
	public static boolean isEqual(BigInteger t1, BigInteger t2) {
		return t1.compareTo(t2) == 0;
	}
}
