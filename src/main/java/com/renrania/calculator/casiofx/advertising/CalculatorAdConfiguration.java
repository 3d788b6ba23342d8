/*
 * Answers the ad layer's configuration queries. Mediator setup goes to a new
 * MediationConfiguration for the given size and size class, and the class also gives a fixed
 * configuration unit id and a logger flag that is always on.
 */
package com.renrania.calculator.casiofx.advertising;

import com.zenrolio.foundation.advertising.configuration.AdMediatorConfiguration;
import com.zenrolio.foundation.advertising.configuration.AdSizeClass;
import com.zenrolio.foundation.advertising.settings.IAdConfiguration;
import com.zenrolio.foundation.layout.Size;

public class CalculatorAdConfiguration implements IAdConfiguration {
	
	@Override
	public AdMediatorConfiguration getAdConfiguration(Size sizeInDp, AdSizeClass adSizeClass) {
		// Each call builds a fresh configurator, and with it a new AdUnitIds.
		MediationConfiguration mediationConfiguration = new MediationConfiguration();
		return mediationConfiguration.getAdConfiguration(sizeInDp, adSizeClass);
	}
	
	@Override
	public String getMoPubConfigurationAdUnitId() {
		return "YOUR_MOPUB_CONFIGURATION_AD_UNIT_ID";
	}

	@Override
	public boolean isAdLoggerEnabled() {
		return true;
	}

}
