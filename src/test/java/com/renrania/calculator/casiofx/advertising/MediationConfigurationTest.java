/*
 * Builds the app's ad pool for a banner space and for a leaderboard space. It compares each unit's
 * settings name, size, show rate, soft timeout and id, line by line, with the expected waterfall.
 */
package com.renrania.calculator.casiofx.advertising;

import static org.junit.Assert.assertEquals;

import com.zenrolio.foundation.advertising.configuration.AdMediatorConfiguration;
import com.zenrolio.foundation.advertising.configuration.AdSizeClass;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.layout.Size;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's pool of ad units, built from its AdUnitIds: the networks with an id, in waterfall
 * order, sized for the ad space.
 */
@RunWith(RobolectricTestRunner.class)
public class MediationConfigurationTest {

    private static String describe(AdMediatorConfiguration configuration) {
        StringBuilder builder = new StringBuilder();
        for (AdUnitConfiguration unit : configuration.getAdUnitConfigurations()) {
            // Writes one line per unit in pool order with its fields separated by spaces, so a
            // unit out of order or a wrong value shows in the diff of the failed string.
            builder.append(unit.getSettingsName()).append(' ').append(unit.getActualAdSize()).append(' ')
                    .append(unit.getShowRate()).append(' ').append(unit.getSoftTimeoutSeconds()).append(' ')
                    .append(unit.getAdUnitId()).append('\n');
        }
        return builder.toString();
    }

    @Test
    public void bannerAndLeaderboardPoolsFollowTheAppsIds() {
        MediationConfiguration configuration = new MediationConfiguration();
        // The providers are registered on the configuration before either pool is asked for.
        configuration.registerProviders();

        // In the 360x80 banner space both AdMob units take the space's width, 360x50, while the
        // others keep 320x50. Only MillennialBanner has show rate 0.0, and only AdMobWaterfall
        // waits 30 seconds.
        assertEquals("AdMobWaterfall 360.0x50.0 1.0 30 YOUR_ADMOB_MEDIATED_AD_UNIT_ID\n"
                + "MoPubPremium 320.0x50.0 1.0 5 YOUR_MOPUB_PREMIUM_320X50_UNIT_ID\n"
                + "AmazonBanner 320.0x50.0 1.0 15 YOUR_AMAZON_AD_UNIT_ID\n"
                + "MillennialBanner 320.0x50.0 0.0 5 YOUR_MILLENNIAL_PUBLISHER_ID\n"
                + "AdMobFill 360.0x50.0 1.0 5 YOUR_ADMOB_FILL_AD_UNIT_ID\n",
                describe(configuration.getAdConfiguration(new Size(360, 80), AdSizeClass.BANNER)));

        // For the 800x120 space the height becomes 90. The AdMob units stretch to 800, MoPub and
        // Millennial use 728, and Amazon uses 600.
        assertEquals("AdMobWaterfall 800.0x90.0 1.0 30 YOUR_ADMOB_MEDIATED_AD_UNIT_ID\n"
                + "MoPubPremium 728.0x90.0 1.0 5 YOUR_MOPUB_PREMIUM_728X90_UNIT_ID\n"
                + "AmazonBanner 600.0x90.0 1.0 15 YOUR_AMAZON_AD_UNIT_ID\n"
                + "MillennialBanner 728.0x90.0 0.0 5 YOUR_MILLENNIAL_PUBLISHER_ID\n"
                + "AdMobFill 800.0x90.0 1.0 5 YOUR_ADMOB_FILL_AD_UNIT_ID\n",
                describe(configuration.getAdConfiguration(new Size(800, 120), AdSizeClass.LEADERBOARD)));
    }
}
