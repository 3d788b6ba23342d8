/*
 * Evaluates trigonometric functions and their inverses for an angle in degrees, radians or grades,
 * and computes big-integer factorials and range products. The real sin, cos and tan convert the
 * input to radians with toRadians and reduce it to one period with floorMod. They then test the
 * reduced angle against special angles with isInteger, returning exact 0, ±0.5 or ±1 there and the
 * Math result elsewhere. Inverse and complex functions work in radians through Math or Complex and
 * convert the result back with toDegrees or toGrades. factorial goes through productRange, which
 * uses digitCount to reject results over 1000 decimal digits.
 */
package com.renrania.calculator.casiofx.expression;

import java.math.BigInteger;
import org.apache.commons.math3.complex.Complex;

public class AngleMath {
  /**
   * Set once in the static block; digitCount multiplies a bit length by it to estimate a decimal
   * digit count.
   */
  private static final double log10Of2;

  static {
    log10Of2 = Math.log(2) / Math.log(10);
  }

  /**
   * A value counts as whole when it lies within 1E-14 of the nearest long, so floating error in
   * the reduced angle still matches a special case; e.g. (π/6)/(2π) - 1/12 comes out near zero
   * rather than exactly zero.
   */
  private static boolean isInteger(double value) {
    return Math.abs(value - StrictMath.round(value)) < 1E-14;
  }

  /**
   * Floor-based remainder that, unlike the % operator, maps negative inputs into [0, y) for
   * positive y; e.g. floorMod(-π/2, 2π) gives 3π/2, so the angle tests only need cases within one
   * period.
   */
  private static double floorMod(double x, double y)
  {
    double masked = x - Math.floor(x / y) * y;
    return masked;
  }

  public static double sin(double v, AngleUnit angleUnit) {
    double convertedValue = toRadians(v, angleUnit);
    double x = floorMod(convertedValue, Math.PI * 2);
    // The reduced angle is in [0, 2π), so this matches 0 and π and returns an exact 0 instead of
    // Math.sin's tiny residue at π.
    if (isInteger(x / Math.PI)) {
      return 0;
    } else if (isInteger(x / (Math.PI * 2) - 1.0 / 12.0)) {
      return 0.5;
    } else if (isInteger(x / (Math.PI * 2) - 5.0 / 12.0)) {
      return 0.5;
    } else if (isInteger(x / (Math.PI * 2) + 1.0 / 12.0)) {
      return -0.5;
    } else if (isInteger(x / (Math.PI * 2) - 7.0 / 12.0)) {
      return -0.5;
    } else {
      // Any other angle falls through to Math.sin on the reduced value.
      return Math.sin(x);
    }
  }

  public static double cos(double v, AngleUnit angleUnit) {
    double convertedValue = toRadians(v, angleUnit);
    double x = floorMod(convertedValue, Math.PI * 2);
    // 2x/π counts quarter turns; a whole count of 1 or 3 means π/2 or 3π/2, where cosine is
    // exactly 0.
    double piMuliple = 2 * x / Math.PI;
    if (isInteger(piMuliple)) {
      long roundedMultiple = Math.round(piMuliple);
      if (roundedMultiple != 0 && roundedMultiple % 2 == 1 || roundedMultiple % 2 == -1) {
        return 0;
      }
    }

    // Ratio plus 1/6 is whole at x = 5π/3 and ratio minus 1/6 at π/3, both giving 0.5; the ±1/3
    // tests catch 4π/3 and 2π/3, both giving -0.5.
    if (isInteger(x / (Math.PI * 2) + 1.0 / 6.0)) {
      return 0.5;
    } else if (isInteger(x / (Math.PI * 2) - 1.0 / 6.0)) {
      return 0.5;
    } else if (isInteger(x / (Math.PI * 2) + 1.0 / 3.0)) {
      return -0.5;
    } else if (isInteger(x / (Math.PI * 2) - 1.0 / 3.0)) {
      return -0.5;
    } else {
      return Math.cos(x);
    }
  }

  public static double tan(double v, AngleUnit angleUnit) {
    double convertedValue = toRadians(v, angleUnit);
    // tan has period π, so the angle is reduced to [0, π) rather than [0, 2π).
    double x = floorMod(convertedValue, Math.PI);

    // At π/2 the branch below throws ArithmeticException instead of returning Math.tan's huge
    // finite value, so callers must handle it.
    if (isInteger(x / Math.PI)) {
      return 0;
    } else if (isInteger(2 * x / Math.PI)) {
      // tan is undefined at odd multiples of pi/2
      throw new ArithmeticException();
    } else if (isInteger(x / Math.PI - 1.0 / 4.0)) {
      // Reached when x is π/4 (45°); the next test, ratio plus 1/4 whole, matches 3π/4 and gives
      // -1.
      return 1;
    } else if (isInteger(x / Math.PI + 1.0 / 4.0)) {
      return -1;
    } else {
      return Math.tan(x);
    }
  }

  public static double asin(double v, AngleUnit angleUnit) {
    // Math.asin returns radians in [-π/2, π/2], or NaN when |v| > 1; any unit other than DEGREE or
    // GRADE returns radians unchanged.
    double radianResult = Math.asin(v);
    double result = radianResult;
    switch (angleUnit) {
      case DEGREE:
        result = toDegrees(radianResult, AngleUnit.RADIAN);
        break;
      case GRADE:
        result = toGrades(radianResult, AngleUnit.RADIAN);
        break;
      default:
        break;
    }

    return result;
  }

  public static double acos(double v, AngleUnit angleUnit) {
    // Same conversion as asin; Math.acos gives [0, π].
    double radianResult = Math.acos(v);
    double result = radianResult;
    switch (angleUnit) {
      case DEGREE:
        result = toDegrees(radianResult, AngleUnit.RADIAN);
        break;
      case GRADE:
        result = toGrades(radianResult, AngleUnit.RADIAN);
        break;
      default:
        break;
    }

    return result;
  }

  public static double atan(double v, AngleUnit angleUnit) {
    // Math.atan gives (-π/2, π/2), so finite input never yields NaN here.
    double radianResult = Math.atan(v);
    double result = radianResult;
    switch (angleUnit) {
      case DEGREE:
        result = toDegrees(radianResult, AngleUnit.RADIAN);
        break;
      case GRADE:
        result = toGrades(radianResult, AngleUnit.RADIAN);
        break;
      default:
        break;
    }

    return result;
  }

  public static double toRadians(double v, AngleUnit angleUnit) {
    double x = v;
    switch (angleUnit) {
      case DEGREE:
        x = Math.toRadians(v);
        break;
      case GRADE:
        // 100 grades make a right angle, so grades are degrees scaled by 9/10: 100 grades → 90° →
        // π/2.
        x = 9 * Math.toRadians(v) / 10;
        break;
      // RADIAN and any other unit pass through unchanged.
      default:
        break;
    }
    return x;
  }

  public static double toDegrees(double v, AngleUnit angleUnit) {
    double x = v;
    switch (angleUnit) {
      case RADIAN:
        x = Math.toDegrees(v);
        break;
      case GRADE:
        // Grades to degrees by 9/10, e.g. 200 grades → 180°.
        x = 9 * v / 10;
        break;
      default:
        break;
    }
    return x;
  }

  public static double toGrades(double v, AngleUnit angleUnit) {
    double x = v;
    switch (angleUnit) {
      case DEGREE:
        // Degrees to grades by 10/9, e.g. 90° → 100 grades; the RADIAN case converts to degrees
        // first.
        x = 10 * v / 9;
        break;
      case RADIAN:
        x = 10 * Math.toDegrees(v) / 9;
        break;
      default:
        break;
    }
    return x;
  }

  public static BigInteger factorial(BigInteger num) {
    BigInteger result;
    // Negative input throws ArithmeticException; zero is handled apart because productRange(1, 0)
    // would throw on from > to.
    if (num.compareTo(BigInteger.ZERO) == -1) {
      throw new ArithmeticException();
    }
    if (num.equals(BigInteger.ZERO)) {
      result = BigInteger.ONE;
    } else {
      // Product of 1..num, which throws ArithmeticException once the running product exceeds 1000
      // decimal digits.
      result = productRange(BigInteger.ONE, num);
    }
    return result;
  }

  /**
   * Calculates the product of the range. Note that usually you should use {@link #productRange(BigInteger, BigInteger)}. <code>from</code> and
   * <code>to</code> should be positive numbers and not too distanced, otherwise this algorithm might lack performance as well as memory.
   * 
   * @param from
   *            beginning of range (included)
   * @param to
   *            end of range (included)
   * @return product of the range
   */
  public static BigInteger productRange(BigInteger from, BigInteger to) {
    return productRangeLimited(from, to, 1000);
  }

  /**
   * Calculates the product of the range. Note that usually you should use {@link #productRange(BigInteger, BigInteger)}. <code>from</code> and
   * <code>to</code> should be positive numbers and not too distanced, otherwise this algorithm might lack performance as well as memory.
   * 
   * @param from
   *            beginning of range (included)
   * @param to
   *            end of range (included)
   * @param digitLimit
   *            maximum number of digits in decimal
   * @return product of the range
   */
  public static BigInteger productRangeLimited(BigInteger from, BigInteger to, int digitLimit) {
    // Throws when from is greater than to, so an empty range is rejected rather than returning 1.
    if (from.compareTo(to) > 0) {
      throw new ArithmeticException("'from' value is less than 'to'");
    }

    // A digitLimit of zero or less turns the size check off.
    boolean checkSize = digitLimit > 0;
    BigInteger result = BigInteger.ONE;
    // Multiplies from to down to from and checks the size after each step, so an oversized product
    // fails early; e.g. from 3 to 5 gives 5·4·3 = 60.
    BigInteger i = to;
    while (i.compareTo(from) >= 0) {
      result = result.multiply(i);
      if (checkSize && digitCount(result) > digitLimit) {
        throw new ArithmeticException();
      }
      i = i.subtract(BigInteger.ONE);
    }
    return result;
  }

  /**
   * @return the decimal count of <code>integer</code>
   */
  private static int digitCount(BigInteger integer) {
    // The estimate is never below the true count and at most one above; the next line lowers it
    // when 10^(result-1) exceeds the value. 999 has 10 bits: 3.01+1 → 4, and 10^3 > 999 gives 3;
    // 1000 also estimates 4, and 10^3 is not above 1000, so 4 stays.
    int result = (int) (log10Of2 * integer.bitLength() + 1);
    result = BigInteger.TEN.pow(result - 1).compareTo(integer) > 0 ? result - 1 : result;

    return result;
  }

  public static Complex sinComplex(Complex inValue, AngleUnit angleUnit) {
    // Scaling both parts by the unit factor scales the whole complex number before Complex.sin;
    // unlike the real functions, no exact-value snapping applies.
    return new Complex(toRadians(inValue.getReal(), angleUnit), toRadians(inValue.getImaginary(), angleUnit)).sin();
  }

  public static Complex cosComplex(Complex inValue, AngleUnit angleUnit) {
    return new Complex(toRadians(inValue.getReal(), angleUnit), toRadians(inValue.getImaginary(), angleUnit)).cos();
  }

  public static Complex tanComplex(Complex inValue, AngleUnit angleUnit) {
    return new Complex(toRadians(inValue.getReal(), angleUnit), toRadians(inValue.getImaginary(), angleUnit)).tan();
  }
  
  public static Complex asinComplex(Complex inValue, AngleUnit angleUnit) {
    // Complex arcsine in radians; the switch rescales real and imaginary parts alike into the
    // requested unit.
    Complex radianResult = inValue.asin();
    Complex result = radianResult;
    switch (angleUnit) {
      case DEGREE:
        result = new Complex(toDegrees(radianResult.getReal(), AngleUnit.RADIAN), toDegrees(radianResult.getImaginary(), AngleUnit.RADIAN));
        break;
      case GRADE:
        result = new Complex(toGrades(radianResult.getReal(), AngleUnit.RADIAN), toGrades(radianResult.getImaginary(), AngleUnit.RADIAN));
        break;
      default:
        break;
    }
    
    return result;
  }

  public static double argumentComplex(Complex inValue, AngleUnit angleUnit) {
    // getArgument is the atan2 angle in (-π, π], converted to the unit.
    double radianResult = inValue.getArgument();
    double result = radianResult;
    switch (angleUnit) {
      case DEGREE:
        result = toDegrees(radianResult, AngleUnit.RADIAN);
        break;
      case GRADE:
        result = toGrades(radianResult, AngleUnit.RADIAN);
        break;
      default:
        break;
    }
    
    return result;
  }

  public static Complex negateComplex(Complex inValue, AngleUnit angleUnit) {
    // Returns the complex arccosine of the input, rescaled like asinComplex.
    Complex radianResult = inValue.acos();
    Complex result = radianResult;
    switch (angleUnit) {
      case DEGREE:
        result = new Complex(toDegrees(radianResult.getReal(), AngleUnit.RADIAN), toDegrees(radianResult.getImaginary(), AngleUnit.RADIAN));
        break;
      case GRADE:
        result = new Complex(toGrades(radianResult.getReal(), AngleUnit.RADIAN), toGrades(radianResult.getImaginary(), AngleUnit.RADIAN));
        break;
      default:
        break;
    }
    
    return result;
  }

  public static Complex reciprocalComplex(Complex inValue, AngleUnit angleUnit) {
    // Returns the complex arctangent, rescaled the same way.
    Complex radianResult = inValue.atan();
    Complex result = radianResult;
    switch (angleUnit) {
      case DEGREE:
        result = new Complex(toDegrees(radianResult.getReal(), AngleUnit.RADIAN), toDegrees(radianResult.getImaginary(), AngleUnit.RADIAN));
        break;
      case GRADE:
        result = new Complex(toGrades(radianResult.getReal(), AngleUnit.RADIAN), toGrades(radianResult.getImaginary(), AngleUnit.RADIAN));
        break;
      default:
        break;
    }
    
    return result;
  }
  
}
