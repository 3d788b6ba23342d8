/*
 * Lazily creates a single DefaultCalculatorSettings on the first getInstance call, checking again
 * under the lock so that first calls racing each other create only one.
 */
package com.renrania.calculator.casiofx.settings;

public class CalculatorSettingsHolder {
	
	private static CalculatorSettings instance;
	private static final Object lock = new Object();
	
	public static CalculatorSettings getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null)
					instance = new DefaultCalculatorSettings();
			}
		}
		return instance;
	}

}
