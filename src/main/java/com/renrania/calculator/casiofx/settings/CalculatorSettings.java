package com.renrania.calculator.casiofx.settings;

/**
 * Read-only feature switches for history, ads, sound, the licence check and the pro edition.
 */
public interface CalculatorSettings {
	
	boolean isHistoryEnabled();
	boolean isAdsEnabled();
	boolean isSoundEnabled();
	boolean isLicenseCheckEnabled();
	boolean isProVersion();
	
}
