package com.renrania.calculator.casiofx.settings;

/**
 * Read-only feature switches for history, ads and sound.
 */
public interface CalculatorSettings {
	
	boolean isHistoryEnabled();
	boolean isAdsEnabled();
	boolean isSoundEnabled();
	
}
