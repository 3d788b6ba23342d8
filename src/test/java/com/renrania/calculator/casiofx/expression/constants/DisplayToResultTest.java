/*
 * Runs display text through the same path the main screen uses. Key-label markup goes into
 * ExpressionFormatter.prepareExpression, the prepared text goes into CalculationTask, and the raw
 * result goes through ResultFormatter for display. The helper always supplies "7" as Ans and uses
 * one base for both input and output. Further tests check how ExpressionConverter.replaceRegex
 * rewrites logarithms for graphing, and how ResultFormatter groups digits and writes exponents.
 */
package com.renrania.calculator.casiofx.expression.constants;

import static org.junit.Assert.assertEquals;

import com.renrania.calculator.casiofx.expression.AngleUnit;
import com.renrania.calculator.casiofx.expression.CalcMode;
import com.renrania.calculator.casiofx.expression.CalculationTask;
import com.renrania.calculator.casiofx.expression.KeyDefinition;
import com.zenrolio.foundation.android.localization.LocaleNumberFormatter;
import com.zenrolio.foundation.android.localization.NumberSymbols;
import java.util.Locale;
import org.junit.Before;
import org.junit.Test;

/** Display text made of CalculatorKey's labels, through the main screen's path. */
public class DisplayToResultTest {

	private static final String MULTIPLY = "<small>x</small>";
	private static final String DIVIDE = "\u00F7";
	/**
	 * The label ends with an open parenthesis, so each use has to close it itself.
	 */
	private static final String SQUARE_ROOT = "<sup><small><small>2</small></small></sup>\u221A(";
	/**
	 * The label starts by closing the root index group: "(3" + X_ROOT + "8)" is the cube root of
	 * 8, which is 2.
	 */
	private static final String X_ROOT = ")<sup><small><small><i>x</i></small></small></sup>\u221A(";
	private static final String SIN_INVERSE = "sin<sup><small><small>-1</small></small></sup>(";
	private static final String TANH_INVERSE = "tanh<sup><small><small>-1</small></small></sup>(";
	private static final String LOG_BASE_10 = "log<sub><small><small>10</small></small></sub>(";
	private static final String E = "<i>e</i>";
	private static final String PI = "\u03C0";

	@Before
	public void setUp() {
		Locale.setDefault(Locale.US);
		LocaleNumberFormatter.getInstance().setLocale(Locale.US);
		LocaleNumberFormatter.getInstance().setSymbols(new NumberSymbols('.', ',', '-', true));
	}

	private static String calculate(String display, CalcMode mode, CalcMode secondary, CalcMode output, int base, boolean modulo) {
		// The boolean in FormatOptions picks what % means. With true, "7%3" is a modulo that gives
		// 1. With false, "200+10%" adds 10% of 200 to give 220.
		String prepared = ExpressionFormatter.prepareExpression(display, mode, "7", new FormatOptions(modulo));
		CalculationTask task = new CalculationTask(new KeyDefinition(mode, secondary, prepared, AngleUnit.DEGREE, AngleUnit.DEGREE, base, base));
		assertEquals(display + " as " + prepared, 0, task.getStatus());
		// Unlike the raw CalculationTask result, the formatted text drops ".0" and groups digits,
		// so 30.0 shows as "30".
		return new ResultFormatter(task.getResult(), mode, output, AngleUnit.DEGREE, base).getResult();
	}

	private static String normal(String display) {
		return calculate(display, CalcMode.NORMAL, CalcMode.NULL, CalcMode.NULL, 10, false);
	}

	@Test
	public void normalMode() {
		// Angles are in degrees, so asin(0.5) is 30.
		assertEquals("30", normal(SIN_INVERSE + "0.5)"));
		// cosh 0 = 1, atanh 0 = 0 and sin 30 = 0.5, which sum to 1.5.
		assertEquals("1.5", normal("cosh(0)+" + TANH_INVERSE + "0)+sin(30)"));
		// √9 × ∛8 = 3 × 2 = 6.
		assertEquals("6", normal(SQUARE_ROOT + "9)" + MULTIPLY + "(3" + X_ROOT + "8)"));
		assertEquals("1,024", normal("2^(10)"));
		// log10 1000 = 3. In logn the first argument is the base, so logn(2;8) = 3, and the sum is
		// 6.
		assertEquals("6", normal(LOG_BASE_10 + "1000)+logn(2;8)"));
		assertEquals("120", normal("5!"));
		assertEquals("220", normal("200+10%"));
		// A number written right before a function multiplies it: 2 × sin 30 = 1.
		assertEquals("1", normal("2sin(30)"));
		assertEquals("2.5", normal("10" + DIVIDE + "4"));
		assertEquals("1", normal("ln(" + E + ")+" + PI + "-" + PI));
		// Ans is the "7" the helper supplies, so the result is 14.
		assertEquals("14", normal("Ans" + MULTIPLY + "2"));
		assertEquals("1", calculate("7%3", CalcMode.NORMAL, CalcMode.NULL, CalcMode.NULL, 10, true));
	}

	@Test
	public void otherModes() {
		assertEquals("5 <br/>+ 5i", calculate("(1+2i)" + MULTIPLY + "(3-i)", CalcMode.COMPLEX, CalcMode.NULL, CalcMode.COMPLEX_RECT, 10, false));
		// In base 2, 11 is 3, and 1 shifted left by 3 is 8, written "1000".
		assertEquals("1000", calculate("1<<11", CalcMode.BASEIN, CalcMode.NULL, CalcMode.NULL, 2, false));
		assertEquals("5 / 6", calculate("1" + DIVIDE + "2+1" + DIVIDE + "3", CalcMode.NORMAL, CalcMode.FRACTION, CalcMode.FRACTION, 10, false));
	}

	@Test
	public void graphFunctionRewritesEachLogarithmAlone() {
		// Each logarithm becomes its own parenthesized change of base, (1/log(b))*log(x), so the
		// trailing ^2 squares only the second one.
		assertEquals("((1/log(10))*log(100))+((1/log(2))*log(8))^2",
				ExpressionConverter.replaceRegex(LOG_BASE_10 + "100)+logn(2;8)^2", "0", new FormatOptions(false)));
	}

	@Test
	public void groupsDigitsAndWritesExponents() {
		assertEquals("12,345,678.5", new ResultFormatter(12345678.5, CalcMode.NORMAL, CalcMode.NULL).getResult());
		assertEquals("1.5<small><small> x</small>10<sup><small>12</small></sup></small>",
				new ResultFormatter(1.5e12, CalcMode.NORMAL, CalcMode.NULL).getResult());
		ResultFormatter small = new ResultFormatter(1.25e-7, CalcMode.NORMAL, CalcMode.NULL);
		assertEquals("1.25<small><small> x</small>10<sup><small>-7</small></sup></small>", small.getResult());
		// The compact form writes the exponent as ^(-7) instead of superscript markup.
		assertEquals("1.25<small>x</small>10^(-7)", small.getCompactResult());
	}
}
