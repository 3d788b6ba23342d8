/*
 * Checks that CalculationTask evaluates a KeyDefinition at construction in each calculator mode,
 * leaving a result string and a status code to read back. A KeyDefinition carries the mode, a
 * secondary mode, the expression text, the input and output angle units, and optionally the input
 * and output bases. Status 0 means success here. The tests expect 2 for malformed input and 1 for
 * a division by zero. The file also checks BaseConverter, MatrixExpression, the complex display
 * through ResultFormatter, and UnitConverter. Number symbols are reset before every test so that
 * results come out in the US form.
 */
package com.renrania.calculator.casiofx.expression;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.renrania.calculator.casiofx.expression.constants.ExpressionFormatter;
import com.renrania.calculator.casiofx.expression.constants.FormatOptions;
import com.renrania.calculator.casiofx.expression.constants.ResultFormatter;
import com.zenrolio.foundation.android.localization.LocaleNumberFormatter;
import com.zenrolio.foundation.android.localization.NumberSymbols;
import java.util.Locale;
import org.junit.Before;
import org.junit.Test;

public class CalculationTaskTest {

	@Before
	public void setUp() {
		// The formatter from getInstance is shared, so each test sets it again rather than relying
		// on the order in which tests run.
		useAppNumberSymbols();
	}

	/** As CalculatorBaseApplication sets them, on an en-US device. */
	static void useAppNumberSymbols() {
		Locale.setDefault(Locale.US);
		LocaleNumberFormatter.getInstance().setLocale(Locale.US);
		// These symbols make results use '.' as the decimal point and ',' for grouping, as
		// "12,345,678.5" in DisplayToResultTest shows.
		LocaleNumberFormatter.getInstance().setSymbols(new NumberSymbols('.', ',', '-', true));
	}

	private static CalculationTask run(KeyDefinition request) {
		return new CalculationTask(request);
	}

	/**
	 * Uses degrees both ways. Passing the expression as the assertion message names the failing
	 * input when the status is not 0.
	 */
	private static String result(CalcMode mode, CalcMode secondary, String expression) {
		CalculationTask task = run(new KeyDefinition(mode, secondary, expression, AngleUnit.DEGREE, AngleUnit.DEGREE));
		assertEquals(expression, 0, task.getStatus());
		return task.getResult();
	}

	@Test
	public void computesEachMode() {
		// With no secondary mode the raw double text is returned, so 14 shows as "14.0".
		assertEquals("14.0", result(CalcMode.NORMAL, CalcMode.NULL, "2+3*4"));
		assertEquals("5 / 6", result(CalcMode.NORMAL, CalcMode.FRACTION, "1/2+1/3"));
		// In fraction mode & is a bitwise AND: 110 & 011 = 010, which is 2.
		assertEquals("2", result(CalcMode.NORMAL, CalcMode.FRACTION, "6&3"));
		// (1+2i)(3-i) = 3 - i + 6i - 2i², and with i² = -1 that is 5+5i.
		assertEquals("5 + 5i", result(CalcMode.COMPLEX, CalcMode.NULL, "(1+2i)*(3-i)"));

		// Read in base 16 and written in base 10: ff is 255, and 255 + 1 = 256. Hex output uses
		// lower-case digits, as the next case shows.
		CalculationTask hex = run(new KeyDefinition(CalcMode.BASEIN, CalcMode.NULL, "ff+1", AngleUnit.DEGREE, AngleUnit.DEGREE, 16, 10));
		assertEquals("256", hex.getResult());
		CalculationTask toHex = run(new KeyDefinition(CalcMode.BASECONVERT, CalcMode.NULL, "255", AngleUnit.DEGREE, AngleUnit.DEGREE, 10, 16));
		assertEquals("ff", toHex.getResult());
		// A full turn is 400 grades, so 90 degrees is 100 grades.
		CalculationTask toGrades = run(new KeyDefinition(CalcMode.ANGLECONVERT, CalcMode.NULL, "90", AngleUnit.DEGREE, AngleUnit.GRADE));
		assertEquals("100.0", toGrades.getResult());
		CalculationTask toDegrees = run(new KeyDefinition(CalcMode.ANGLECONVERT, CalcMode.NULL, "3.141592653589793", AngleUnit.RADIAN, AngleUnit.DEGREE));
		assertEquals("180.0", toDegrees.getResult());
	}

	@Test
	public void mistakesEndInTheirStatus() {
		// One unclosed parenthesis and, on the next line, a trailing operator both end with status
		// 2 rather than an exception.
		assertEquals(2, run(new KeyDefinition(CalcMode.NORMAL, CalcMode.NULL, "((2)", AngleUnit.DEGREE, AngleUnit.DEGREE)).getStatus());
		assertEquals(2, run(new KeyDefinition(CalcMode.NORMAL, CalcMode.NULL, "2+", AngleUnit.DEGREE, AngleUnit.DEGREE)).getStatus());
		// Dividing by zero gives status 1, not an Infinity result. The next line shows the same
		// holds when the zero denominator is computed in fraction mode.
		assertEquals(1, run(new KeyDefinition(CalcMode.NORMAL, CalcMode.NULL, "1/0", AngleUnit.DEGREE, AngleUnit.DEGREE)).getStatus());
		assertEquals(1, run(new KeyDefinition(CalcMode.NORMAL, CalcMode.FRACTION, "1/(2-2)", AngleUnit.DEGREE, AngleUnit.DEGREE)).getStatus());
		// The conversion runs in the constructor, so a trailing point with no fraction digits
		// throws before any result can be read.
		assertThrows(ArithmeticException.class, () -> new BaseConverter("5.", 10, 2));
	}

	@Test
	public void negativeFractionsKeepTheirSignInBaseN() {
		CalculationTask decimal = run(new KeyDefinition(CalcMode.BASEIN, CalcMode.NULL, "1-3/2", AngleUnit.DEGREE, AngleUnit.DEGREE, 10, 10));
		assertEquals("-0.5", decimal.getResult());
		// 0.5 is 8/16, so -0.5 in base 16 is -0.8. The sign is kept on the fraction.
		CalculationTask toHex = run(new KeyDefinition(CalcMode.BASECONVERT, CalcMode.NULL, "-0.5", AngleUnit.DEGREE, AngleUnit.DEGREE, 10, 16));
		assertEquals("-0.8", toHex.getResult());
	}

	@Test
	public void remainderAndDeterminantOfLargeAndSmallNumbers() {
		// Z is the remainder operator here. The dividend is above Integer.MAX_VALUE (2147483647),
		// and 12345678901 mod 10 is still 1.
		assertEquals("1", result(CalcMode.COMPLEX, CalcMode.NULL, "12345678901Z10"));
		// evaluate returns a matrix, and a scalar result sits at [0][0].
		MatrixExpression remainder = new MatrixExpression("12345678901Z10", AngleUnit.DEGREE, null, null, null, null);
		assertEquals(1, remainder.evaluate()[0][0], 0);
		// det of diag(0.01, 0.01) is 0.01 × 0.01 = 1e-4. The tight 1e-18 tolerance, together with
		// status 0, shows that a tiny but nonzero determinant is neither rounded away nor reported
		// as an error.
		MatrixExpression determinant = new MatrixExpression("det(A)", AngleUnit.DEGREE, new double[][] {{0.01, 0}, {0, 0.01}}, null, null, null);
		assertEquals(1e-4, determinant.evaluate()[0][0], 1e-18);
		assertEquals(0, determinant.getStatus());
	}

	/** As the main screen shows a complex result; ComplexFormat writes an imaginary 1 as a bare i. */
	private static String complex(String expression, CalcMode output) {
		return new ResultFormatter(result(CalcMode.COMPLEX, CalcMode.NULL, expression), CalcMode.COMPLEX, output, AngleUnit.DEGREE).getResult();
	}

	@Test
	public void complexResultsWithAnImaginaryPartOfOneShow() {
		// (1+i)/(1-i) = (1+i)²/2 = 2i/2 = i, so only a bare "i" is shown.
		assertEquals("i", complex("(1+i)/(1-i)", CalcMode.COMPLEX_RECT));
		// The rectangular form breaks the line before the sign of the imaginary part.
		assertEquals("2 <br/>- i", complex("2-i", CalcMode.COMPLEX_RECT));
		// |1+i| = √2 and the angle is 45 degrees, written after ∠ on a second line.
		assertEquals("1.4142135623730951<br/>\u222045", complex("1+i", CalcMode.COMPLEX_POLAR));
		String ans = result(CalcMode.COMPLEX, CalcMode.NULL, "1+i");
		// prepareExpression puts the previous result in place of Ans and turns the multiply markup
		// into an operator: (1+i) × 2 = 2+2i.
		String twice = ExpressionFormatter.prepareExpression("Ans<small>x</small>2", CalcMode.COMPLEX, ans, new FormatOptions(false));
		assertEquals("2 <br/>+ 2i", complex(twice, CalcMode.COMPLEX_RECT));
	}

	@Test
	public void temperaturesGoToAndFromRankine() {
		// The expected values fit (C + 273.15) × 1.8, which gives 491.67 for 0, and F + 459.67,
		// which gives 671.67 for 212.
		UnitConverter converter = new UnitConverter();
		assertEquals(491.67, converter.convert(0, 6, 0, 3), 1e-9);
		assertEquals(0, converter.convert(491.67, 6, 3, 0), 1e-9);
		assertEquals(671.67, converter.convert(212, 6, 1, 3), 1e-9);
	}
}
