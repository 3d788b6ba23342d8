package com.renrania.calculator.casiofx.expression.constants;

/**
 * The user's settings that change how the display text is read: with the modulo operator on, the %
 * key is the modulo operator instead of percent.
 */
public class FormatOptions {

	/**
	 * Fixed at construction; a change of the setting needs a new instance.
	 */
	private final boolean moduloOperatorEnabled;

	public FormatOptions(boolean moduloOperatorEnabled) {
		this.moduloOperatorEnabled = moduloOperatorEnabled;
	}

	public boolean isModuloOperatorEnabled() {
		return moduloOperatorEnabled;
	}
}
