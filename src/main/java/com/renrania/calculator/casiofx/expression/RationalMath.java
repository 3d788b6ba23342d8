/*
 * Exact rational helpers on BigFraction: parsing decimal text into a fraction, and raising
 * fractions to rational powers, exactly for non-negative integer exponents and through double
 * otherwise.
 */
package com.renrania.calculator.casiofx.expression;

import org.apache.commons.math3.fraction.BigFraction;
import org.apache.commons.math3.fraction.Fraction;

import com.zenrolio.foundation.android.localization.LocaleNumberFormatter;
import java.math.BigInteger;

public class RationalMath {
	
	public static BigFraction parseRational(String expr) {
		
		int sign = 0; // positive
		BigFraction result;
		char decimalSeparator = LocaleNumberFormatter.getInstance().getAppDecimalSeparator();
		
		// Every '-' is removed, not just the leading one, and len is measured afterwards so the
		// scale counts only digits after the separator: "-2.5" becomes 25/10, then is negated.
		if (expr.charAt(0) == '-') {
			sign = 1; // negative
			expr = expr.replace("-", "");
		}
		
		int len = expr.length();
		int decimalPosition = expr.indexOf(decimalSeparator); // 5.325  (-1 if non existent)
		BigInteger numerator = new BigInteger(expr.replace(String.valueOf(decimalSeparator), "")); // 5325
		BigInteger denominator = decimalPosition != -1 ? BigInteger.TEN.pow(len - decimalPosition - 1) : BigInteger.ONE; // 1000
		
		result = new BigFraction(numerator, denominator);
		
		return (sign == 1) ? result.negate() : result;
		
	}
	
	public static BigFraction power(BigFraction base, BigFraction exp) {
		
		BigFraction result;
		
		if ((exp.compareTo(BigFraction.ZERO) == 0) && (base.compareTo(BigFraction.ZERO) == 0)) { // 0^0
			throw new ArithmeticException();
		} else {
			
			if (base.compareTo(BigFraction.ZERO) == -1 && exp.compareTo(BigFraction.ZERO) == 1 && exp.compareTo(BigFraction.ONE) == -1) {
				
				BigInteger numerator = exp.getNumerator();
				BigInteger denominator = exp.getDenominator();
				// BigFraction keeps exp reduced with a positive denominator, so only exponents of
				// exactly 1/odd pass: (-8)^(1/3) becomes -(8^(1/3)), while (-8)^(2/3) throws.
				if (BigIntegerMath.isEqual(numerator, BigInteger.ONE) && !BigIntegerMath.isDivisible(denominator, BigIntegerMath.TWO)) {
					result = power(base.negate(), exp).negate();
				} else {
					throw new ArithmeticException();
				}
				
			} else {
				
				if (BigIntegerMath.isEqual(exp.getDenominator(), BigInteger.ONE) && exp.compareTo(BigFraction.ZERO) != -1) {
					
					int iExp = exp.getNumerator().intValue();
					BigInteger num = base.getNumerator().pow(iExp);
					BigInteger den = base.getDenominator().pow(iExp);
					result = new BigFraction(num, den);
					
				} else {
					// Negative and non-integer exponents go through double, and Fraction(double)
					// throws FractionConversionException when the value cannot be approximated
					// with an int numerator and denominator.
					double doubleResult = base.pow(exp.doubleValue());
					Fraction dblFrac = new Fraction(doubleResult);
					result = new BigFraction(dblFrac.getNumerator(), dblFrac.getDenominator());
				}
			}
			
		}
		
		return result;
		
	}

	/**
	 * The degree-th root of radicand, as radicand to the power 1/degree.
	 */
	public static BigFraction root(BigFraction radicand, int degree) {
		return power(radicand, new BigFraction(1, degree));
	}
}
