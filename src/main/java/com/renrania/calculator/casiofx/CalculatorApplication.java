/*
 * Concrete application class that supplies CalculatorSettings.create() as the settings for the
 * base application's startup; attachBaseContext only defers to its superclass.
 */
package com.renrania.calculator.casiofx;

import android.content.Context;

import com.zenrolio.foundation.settings.ApplicationSettings;
import com.renrania.calculator.casiofx.config.CalculatorSettings;

public class CalculatorApplication extends CalculatorBaseApplication {

    @Override
    protected ApplicationSettings createSettings() {
        return CalculatorSettings.create();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }
}
