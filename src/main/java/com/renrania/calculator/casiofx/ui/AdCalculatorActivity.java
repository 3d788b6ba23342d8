/*
 * Gives the calculator screen an ad area that can be turned off. onCreate stores the ads-enabled
 * setting, so setContentViewWithAds must run after super.onCreate here. Otherwise it reads the
 * default false and builds no manager. That method inflates the layout, finds the ad frame,
 * creates an AdManager only when ads are enabled, and shows or hides the frame. After that, focus
 * changes size the ads to the screen and switch their display state, and onDestroy releases the
 * manager. adManager stays null when ads are disabled, so each method that uses it checks for null
 * first.
 */
package com.renrania.calculator.casiofx.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.zenrolio.foundation.android.advertising.mediation.AdManager;
import com.zenrolio.foundation.android.advertising.mediation.DefaultAdContainer;
import com.renrania.calculator.casiofx.CalculatorBaseApplication;
import com.renrania.calculator.casiofx.advertising.AdSettingsManager;
import com.renrania.calculator.casiofx.advertising.CalculatorAdConfiguration;
import com.renrania.calculator.casiofx.advertising.MediationConfiguration;
import com.renrania.calculator.casiofx.settings.CalculatorSettingsHolder;

public class AdCalculatorActivity extends BaseCalculatorActivity {
    private AdManager adManager;
    private FrameLayout adContainer;
    private boolean adsEnabled;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the flag is stored here. It takes effect at the next setContentViewWithAds, and
        // changing it later does not create or destroy a manager.
        setAdsEnabled(CalculatorSettingsHolder.getInstance().isAdsEnabled());
    }

    @Override
    protected void onDestroy() {
        if (adManager != null) {
            // The manager is released before the base teardown runs.
            adManager.destroy();
        }
        super.onDestroy();
    }

    /**
     * Passes the current pixel size of the display, so the ads can be fitted after a rotation or a
     * layout change.
     */
    public void updateAdConfiguration() {
        if (adManager != null) {
            adManager.configureAds(getScreenSize());
        }
    }

    protected void setContentViewWithAds(int layoutResId, int contentId) {
        setContentView(layoutResId);

        // contentId must name a FrameLayout in the layout just inflated, or the cast fails.
        adContainer = (FrameLayout) findViewById(contentId);

        if (adsEnabled) {
            adManager = new AdManager(this,
                AdSettingsManager.class,
                CalculatorAdConfiguration.class,
                CalculatorBaseApplication.getCalculatorApplication().getAppStore(),
                new DefaultAdContainer(this, adContainer, 0, 0)) {
                @Override
                public void onInitialize() {
                    // Registers the mediation providers when the manager asks for its setup.
                    MediationConfiguration.registerAvailableProviders();
                }
            };
        }
        updateAdVisibility();
    }

    private void setAdActive(boolean isActive) {
        // With ads disabled there is no manager, and the call does nothing.
        if (adManager != null) {
            adManager.updateAdDisplayState(isActive);
        }
    }

    /**
     * Needs setContentViewWithAds to have run first, because adContainer is only assigned there.
     */
    protected void updateAdVisibility() {
        int visibility = adsEnabled ? View.VISIBLE : View.GONE;
        adContainer.setVisibility(visibility);
    }

    protected void setAdsEnabled(boolean enabled) {
        adsEnabled = enabled;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // With focus the window is laid out, so the ad frame is sized from the current screen
        // before the ads resume; a repeat with the same size loads nothing new.
        if (hasFocus) {
            updateAdConfiguration();
        }
        // Runs on both gain and loss of focus, so the ad display state follows window focus;
        // losing focus passes false.
        setAdActive(hasFocus);
    }    
}
