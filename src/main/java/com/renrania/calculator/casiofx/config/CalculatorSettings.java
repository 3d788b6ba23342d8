package com.renrania.calculator.casiofx.config;

import com.zenrolio.foundation.settings.ApplicationSettings;
import com.zenrolio.foundation.usage.DefaultUsageLogger;

/**
 * The application settings handed to the platform at start: usage is written to the local log.
 */
public class CalculatorSettings extends DefaultUsageLogger implements ApplicationSettings {

    /**
     * Each call builds a new instance; nothing is cached or shared between callers.
     */
    public static ApplicationSettings create() {
        return new CalculatorSettings();
    }
}
