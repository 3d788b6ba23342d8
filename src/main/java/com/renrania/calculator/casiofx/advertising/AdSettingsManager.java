/*
 * Ad configurator for the calculator app. It passes the given ad configuration and settings
 * downloader to its base class, along with the app store that the running application instance
 * reports.
 */
package com.renrania.calculator.casiofx.advertising;

import com.zenrolio.foundation.advertising.settings.IAdConfiguration;
import com.zenrolio.foundation.advertising.settings.IAdSettingsDownloader;
import com.zenrolio.foundation.android.advertising.configuration.AndroidAdConfigurator;
import com.renrania.calculator.casiofx.CalculatorBaseApplication;

public class AdSettingsManager extends AndroidAdConfigurator {
	
	public AdSettingsManager(IAdConfiguration adConfiguration, IAdSettingsDownloader settingsDownloader) {
		// Needs the application instance to be set before this constructor runs.
		super(adConfiguration, settingsDownloader, CalculatorBaseApplication.getCalculatorApplication().getAppStore());
	}
	
}
