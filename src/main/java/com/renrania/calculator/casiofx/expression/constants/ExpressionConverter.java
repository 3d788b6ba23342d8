package com.renrania.calculator.casiofx.expression.constants;

/**
 * Turns a typed graph function into the form the graph evaluates.
 */
public class ExpressionConverter {

	/**
	 * Only the modulo switch of the options reaches evaluate, and the expression is encoded before
	 * it is evaluated.
	 */
	public static String replaceRegex(String expression, String ans, FormatOptions options) {
		return ExpressionFormatter.evaluate(ExpressionFormatter.encodeEntities(expression), ans, options.isModuloOperatorEnabled());
	}
}
