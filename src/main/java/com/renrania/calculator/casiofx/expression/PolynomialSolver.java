/*
 * Solves either a linear system or a single polynomial, chosen by type in the constructor, and
 * keeps the answers as display strings. The constructor runs the solve immediately, so a caller
 * reads isFailed and then getResults. Any exception during solving, including one thrown by
 * commons-math, only sets failed.
 */
package com.renrania.calculator.casiofx.expression;

import com.zenrolio.foundation.android.localization.LocaleNumberFormatter;
import com.renrania.calculator.casiofx.expression.constants.ExpressionFormatter;
import java.text.DecimalFormat;
import org.apache.commons.math3.analysis.solvers.LaguerreSolver;
import org.apache.commons.math3.complex.Complex;
import org.apache.commons.math3.complex.ComplexFormat;
import org.apache.commons.math3.linear.Array2DRowRealMatrix;
import org.apache.commons.math3.linear.ArrayRealVector;
import org.apache.commons.math3.linear.LUDecomposition;

public class PolynomialSolver {

  boolean failed = false;
  private double[][] coefficients;
  private String[] results;

  public PolynomialSolver(double[][] coefficients, int type) {
    try {
      this.coefficients = coefficients;

      // Type 1 is a linear system and 2 a polynomial; any other value solves nothing, leaving
      // results null and failed false.
      if (type == 1) {
        solveLinearSystem();
      } else if (type == 2) {
        solvePolynomial();
      }
      failed = false;
    } catch (Exception e) {
      failed = true;
    }
  }

  public String[] getResults() {
    return results;
  }

  public boolean isFailed() {
    return failed;
  }

  private void solveLinearSystem() {
    int equationsCount = coefficients.length;
    int varsCount = coefficients[0].length;
    // Each row is an augmented equation: all but the last entry are coefficients and the last is
    // the constant, so {2, 3, 8} means 2x + 3y = 8.
    double[][] coeffs = new double[equationsCount][varsCount - 1];
    double[] consts = new double[equationsCount];
    for (int i = 0; i < equationsCount; i++) {
      System.arraycopy(coefficients[i], 0, coeffs[i], 0, varsCount - 1);
    }
    for (int i = 0; i < equationsCount; i++) {
      consts[i] = coefficients[i][varsCount - 1];
    }

    Array2DRowRealMatrix matrixA = new Array2DRowRealMatrix(coeffs, false);
    // LU decomposition needs a square, nonsingular matrix; otherwise commons-math throws and the
    // constructor marks the solve as failed.
    LUDecomposition lu = new LUDecomposition(matrixA);
    ArrayRealVector matrixB = new ArrayRealVector(consts, false);
    double[] solution = lu.getSolver().solve(matrixB).toArray();
    results = new String[solution.length];
    for (int i = 0; i < solution.length; i++) {
      double result = solution[i];
      // Each solution is turned into text with String.valueOf and then passed through the locale
      // formatter.
      results[i] = LocaleNumberFormatter.getInstance().toLocaleFormat(String.valueOf(result));
    }
  }

  private void solvePolynomial() {
    LaguerreSolver solver = new LaguerreSolver();

    // Only row 0 is used, and its last entry must be nonzero; a zero throws before the solver is
    // called.
    double free = coefficients[0][coefficients[0].length - 1];
    if (free == 0) {
      // The solver never finishes when the free member is zero
      throw new IllegalArgumentException("Apache library will loop if free member of polynomial is zero");
    }

    // Returns every complex root of row 0, with 0.0 as the starting guess.
    Complex[] poly = solver.solveAllComplex(coefficients[0], 0.0);
    
    DecimalFormat format = ExpressionFormatter.getPlainFormat();
    results = new String[poly.length];
    for (int i = 0; i < poly.length; ++i) {
      // Each root is formatted as a complex number using the plain decimal format.
      results[i] = new ComplexFormat(format).format(poly[i]);
    }
  }
}
