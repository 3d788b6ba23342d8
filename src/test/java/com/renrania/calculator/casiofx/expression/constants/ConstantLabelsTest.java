/*
 * For constants 1 to 40, prepares each HTML label as the constants dialog would insert it,
 * calculates it, and compares the result with the number in the plain label.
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
import org.junit.Test;

/** Each constant's symbol, as the constants dialog inserts it, calculates to the constant's value. */
public class ConstantLabelsTest {

	@Test
	public void everySymbolCalculatesToItsValue() {
		Locale.setDefault(Locale.US);
		LocaleNumberFormatter.getInstance().setLocale(Locale.US);
		// The locale and number symbols are fixed so that the result string can be read back with
		// Double.parseDouble.
		LocaleNumberFormatter.getInstance().setSymbols(new NumberSymbols('.', ',', '-', true));
		for (int i = 1; i <= 40; i++) {
			String prepared = ExpressionFormatter.prepareExpression(ConstantLabels.htmlLabels[i], CalcMode.NORMAL, "0", new FormatOptions(false));
			CalculationTask task = new CalculationTask(new KeyDefinition(CalcMode.NORMAL, CalcMode.NULL, prepared, AngleUnit.DEGREE, AngleUnit.DEGREE));
			assertEquals("constant " + i + " as " + prepared, 0, task.getStatus());
			double value = Double.parseDouble(ConstantLabels.plainLabels[i]);
			// The tolerance is relative, 1e-12 times the value's magnitude: a constant of 2.0 may
			// differ by at most 2e-12.
			assertEquals("constant " + i, value, Double.parseDouble(task.getResult()), Math.abs(value) * 1e-12);
		}
	}
}
