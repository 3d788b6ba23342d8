/*
 * BigDecimal helpers for the decimal evaluators: division at 60 fractional digits with half-up
 * rounding, and a real power that uses an exact integer power and handles the fractional part of
 * the exponent in double arithmetic.
 */
package com.renrania.calculator.casiofx.expression;

import org.apache.commons.math3.fraction.Fraction;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

public class DecimalMath {
	
	public static BigDecimal divide(BigDecimal num, BigDecimal den) {
		return num.divide(den, 60, RoundingMode.HALF_UP);
	}
	
	public static BigDecimal reciprocal(BigDecimal num) {
		return divide(BigDecimal.ONE, num);
	}
	
	public static BigDecimal power(BigDecimal base, BigDecimal exp) {
		
		BigDecimal result;
		
		if ((exp.compareTo(BigDecimal.ZERO) == 0) && (base.compareTo(BigDecimal.ZERO) == 0)) { // 0^0
			throw new ArithmeticException();
		}
			
			// For a negative base with 0 < exp < 1, the exponent becomes a Fraction, so (-8)^(1/3)
			// is computed as -(8^(1/3)), while exponents such as 1/2 or 2/3 throw.
			if (base.compareTo(BigDecimal.ZERO) == -1 && exp.compareTo(BigDecimal.ZERO) == 1 && exp.compareTo(BigDecimal.ONE) == -1) {
				
				double right = exp.setScale(30, RoundingMode.HALF_UP).doubleValue();
				Fraction frac = new Fraction(right);
				int numerator = frac.getNumerator();
				int denominator = frac.getDenominator();
				if (numerator == 1 && denominator % 2 == 1) {
					// odd root of a negative base
					result = power(base.negate(), exp).negate();
				} else {
					// not a real number
					throw new ArithmeticException();
				}
				
			} else {

				// Splits the exponent: 2^2.5 is 2^2 = 4 times StrictMath.pow(2, 0.5) ≈ 1.414. If
				// the pow gives NaN for a negative base, the BigDecimal constructor throws
				// NumberFormatException.
				BigDecimal intResult = base.pow(exp.intValue(), new MathContext(60));
				double fracValue = new BigDecimal(exp.doubleValue()).remainder(BigDecimal.ONE).doubleValue();
				double dblResult = StrictMath.pow(base.doubleValue(), fracValue);
				
				// regular real
				result = (new BigDecimal(dblResult)).multiply(intResult);
			}
		
		return result;
		
	}
	
	public static boolean isEqual(BigDecimal t1, BigDecimal t2) {
		return t1.compareTo(t2) == 0;
	}
}
