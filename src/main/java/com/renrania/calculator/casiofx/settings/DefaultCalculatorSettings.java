package com.renrania.calculator.casiofx.settings;

/**
 * Switches of the free edition: history, sound and the licence check on, ads shown, not pro.
 */
public class DefaultCalculatorSettings implements CalculatorSettings {
	
	/**
	 * Every switch is a constant; this class keeps no state and reads no stored preference.
	 */
	@Override
	public boolean isHistoryEnabled() {
		return true;
	}
	
	@Override
	public boolean isAdsEnabled() {
		return true;
	}
	
	@Override
	public boolean isSoundEnabled() {
		return true;
	}
	
	@Override
	public boolean isLicenseCheckEnabled() {
		return true;
	}
	
	@Override
	public boolean isProVersion() {
		return false;
	}
	
}
