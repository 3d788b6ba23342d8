package com.renrania.calculator.casiofx.expression;

import com.zenrolio.foundation.android.localization.b_2;
import java.math.BigInteger;

public class RationalMath {
	
	/**
	 * Reads a decimal string exactly as a fraction: "-5.325" gives -5325/1000.
	 */
	public static a.a.a.a.d.b_2 parseRational(String expr) {
		
		int sign = 0; // positive
		a.a.a.a.d.b_2 result;
		char decimalSeparator = b_2.a().c();
		
		if (expr.charAt(0) == '-') {
			sign = 1; // negative
			// Strips every minus sign, not only the leading one.
			expr = expr.replace("-", "");
		}
		
		int len = expr.length();
		int decimalPosition = expr.indexOf(decimalSeparator); // 5.325  (-1 if non existent)
		BigInteger numerator = new BigInteger(expr.replace(String.valueOf(decimalSeparator), "")); // 5325
		// The denominator is 10 to the power of the digits after the separator; with no separator
		// it is 1.
		BigInteger denominator = decimalPosition != -1 ? BigInteger.TEN.pow(len - decimalPosition - 1) : BigInteger.ONE; // 1000
		
		result = new a.a.a.a.d.b_2(numerator, denominator);
		
		return (sign == 1) ? result.c() : result;
		
	}
	
	/**
	 * Fraction power; results stay exact for positive integer exponents and go through doubles
	 * otherwise.
	 */
	public static a.a.a.a.d.b_2 power(a.a.a.a.d.b_2 base, a.a.a.a.d.b_2 exp) {
		
		a.a.a.a.d.b_2 result;
		
		if ((exp.b(a.a.a.a.d.b_2.c) == 0) && (base.b(a.a.a.a.d.b_2.c) == 0)) { // 0^0
			throw new ArithmeticException();
		} else {
			
			// A negative base with an exponent in (0,1) is allowed only for 1/odd and takes the
			// root of the magnitude, then negates.
			if (base.b(a.a.a.a.d.b_2.c) == -1 && exp.b(a.a.a.a.d.b_2.c) == 1 && exp.b(a.a.a.a.d.b_2.b) == -1) {
				
				BigInteger numerator = exp.b();
				BigInteger denominator = exp.a();
				if (BigIntegerMath.isEqual(numerator, BigInteger.ONE) && !BigIntegerMath.isDivisible(denominator, BigIntegerMath.TWO)) {
					result = power(base.c(), exp).c();
				} else {
					throw new ArithmeticException();
				}
				
			} else {
				
				// A whole, non-negative exponent raises numerator and denominator separately;
				// intValue keeps only the low 32 bits.
				if (BigIntegerMath.isEqual(exp.a(), BigInteger.ONE) && exp.b(a.a.a.a.d.b_2.c) != -1) {
					
					int iExp = exp.b().intValue();
					BigInteger num = base.b().pow(iExp);
					BigInteger den = base.a().pow(iExp);
					result = new a.a.a.a.d.b_2(num, den);
					
				} else {
					double doubleResult = base.a(exp.doubleValue());
					a.a.a.a.d.d dblFrac = new a.a.a.a.d.d(doubleResult);
					result = new a.a.a.a.d.b_2(dblFrac.b(), dblFrac.a());
				}
			}
			
		}
		
		return result;
		
	}
}
