/*
 * Mediator configurator wired to the app's AdUnitIds, which registers one mediation adapter per
 * supported ad network when the base class calls its registration hook.
 */
package com.renrania.calculator.casiofx.advertising;

import com.zenrolio.foundation.advertising.admob.adapter.admob.AdmobAdmobMediation;
import com.zenrolio.foundation.advertising.admob.adapter.amazon.AmazonAdmobMediation;
import com.zenrolio.foundation.advertising.admob.adapter.facebook.FacebookAdmobMediation;
import com.zenrolio.foundation.advertising.admob.adapter.millennial.MillennialAdmobMediation;
import com.zenrolio.foundation.advertising.admob.adapter.mopub.MoPubAdmobMediation;
import com.zenrolio.foundation.advertising.admob.adapter.rubicon.RubiconAdmobMediation;
import com.zenrolio.foundation.android.advertising.mediation.AdMediatorConfigurator;

public class MediationConfiguration extends AdMediatorConfigurator {

    public MediationConfiguration() {
        // The base configurator reads every unit id it needs from this new AdUnitIds.
        super(new AdUnitIds());
    }

    @Override
    public void registerProviders() {
        registerAvailableProviders();
    }

    /**
     * Static, so the same six adapter registrations can run without building a configurator;
     * registerProviders just forwards here.
     */
    public static void registerAvailableProviders() {
        AdmobAdmobMediation.register();
        AmazonAdmobMediation.register();
        FacebookAdmobMediation.register();
        MillennialAdmobMediation.register();
        MoPubAdmobMediation.register();
        RubiconAdmobMediation.register();
    }

}
