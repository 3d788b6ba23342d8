/*
 * Checks the unit converter, the equation solver and matrix expressions on small inputs whose
 * answers can be worked out by hand.
 */
package com.renrania.calculator.casiofx.expression;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class SolversTest {

	private static final double[][] A = {{1, 2}, {3, 4}};
	private static final double[][] B = {{5, 6}, {7, 8}};

	@Before
	public void setUp() {
		CalculationTaskTest.useAppNumberSymbols();
	}

	@Test
	public void convertsUnits() {
		UnitConverter converter = new UnitConverter();
		assertEquals(1.524, converter.convert(5, 0, 2, 8), 1e-12);
		assertEquals(100.0, converter.convert(212, 6, 1, 0), 1e-12);
		assertEquals(373.15, converter.convert(100, 6, 0, 2), 1e-12);
	}

	@Test
	public void solvesEquations() {
		// Each row holds the coefficients and then the constant: x + y = 3 and x - y = 1 give x =
		// 2, y = 1.
		assertArrayEquals(new String[] {"2.0", "1.0"}, new PolynomialSolver(new double[][] {{1, 1, 3}, {1, -1, 1}}, 1).getResults());
		// The second row is twice the first, so there is no single solution and the solver reports
		// failure.
		assertTrue(new PolynomialSolver(new double[][] {{1, 1, 2}, {2, 2, 4}}, 1).isFailed());
		// Coefficients from the constant term up: 2 - 3x + x^2 and 1 + x^2.
		assertArrayEquals(new String[] {"1", "2"}, new PolynomialSolver(new double[][] {{2, -3, 1}}, 2).getResults());
		// 1 + x^2 has no real root, so the pair comes back as complex strings, the negative
		// imaginary part first.
		assertArrayEquals(new String[] {"0 - i", "0 + i"}, new PolynomialSolver(new double[][] {{1, 0, 1}}, 2).getResults());
	}

	private static double[][] evaluate(String expression, double[][] f) {
		MatrixExpression matrix = new MatrixExpression(expression, AngleUnit.DEGREE, A, B, f, null);
		double[][] result = matrix.evaluate();
		// A non-zero status fails the test with the expression as its message.
		assertEquals(expression, 0, matrix.getStatus());
		return result;
	}

	@Test
	public void computesMatrices() {
		assertArrayEquals(new double[][] {{6, 8}, {10, 12}}, evaluate("A+B", null));
		// Row times column: 1*5 + 2*7 = 19 and 3*6 + 4*8 = 50.
		assertArrayEquals(new double[][] {{19, 22}, {43, 50}}, evaluate("A*B", null));
		MatrixExpression det = new MatrixExpression("det(A)", AngleUnit.DEGREE, A, B, null, null);
		// det(A) = 1*4 - 2*3 = -2 is a scalar, returned in cell [0][0].
		assertEquals(-2.0, det.evaluate()[0][0], 1e-12);
		assertFalse(det.isResultMatrix());
		// The inverse of A is 1/-2 times {{4, -2}, {-3, 1}}.
		double[][] inverse = MatrixExpression.inverse(A);
		assertArrayEquals(new double[] {-2, 1}, inverse[0], 1e-12);
		assertArrayEquals(new double[] {1.5, -0.5}, inverse[1], 1e-12);
		// The second row is twice the first, so the determinant is 0 and inverse returns null.
		assertNull(MatrixExpression.inverse(new double[][] {{1, 2}, {2, 4}}));

		MatrixExpression unset = new MatrixExpression("A+F", AngleUnit.DEGREE, A, B, null, null);
		unset.evaluate();
		// F is passed as null, so evaluating an expression that uses it ends with status 2 rather
		// than 0.
		assertEquals(2, unset.getStatus());
	}
}
