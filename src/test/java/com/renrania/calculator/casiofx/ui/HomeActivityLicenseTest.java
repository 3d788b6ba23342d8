package com.renrania.calculator.casiofx.ui;

import android.os.Looper;

import com.renrania.calculator.casiofx.CalculatorBaseApplication;
import com.renrania.calculator.casiofx.preferences.AppSettings;
import com.zenrolio.foundation.android.advertising.exceptions.AdExceptionHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The licence check of the main screen, on the licence server stand-in that refuses every check.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityLicenseTest {

    /**
     * Counts licence refusals for one launch. It is public static so Robolectric can create it.
     */
    public static class DenialCountingHomeActivity extends HomeActivity {
        int denied;

        @Override
        public void onDenied() {
            denied++;
            super.onDenied();
        }
    }

    @Before
    public void setUp() {
        // The ad exception handler runs the main looper nested inside a message, as on a device;
        // Robolectric's paused main looper cannot return from that, so it counts as installed.
        ReflectionHelpers.setStaticField(AdExceptionHandler.class, "handlerInstalled", true);
    }

    private int launchAndCountDenials() {
        ActivityController<DenialCountingHomeActivity> controller =
                Robolectric.buildActivity(DenialCountingHomeActivity.class).setup();
        // Lets the posted callbacks of the licence check run before the count is read.
        shadowOf(Looper.getMainLooper()).idle();
        int denied = controller.get().denied;
        // Tears the activity down so each call is a separate launch.
        controller.pause().stop().destroy();
        return denied;
    }

    @Test
    public void thirdLaunchThenEveryHundredthIsRefusedAndResetsTheCount() {
        // Launches 1 and 2 pass. The third is refused and resets the count, so the next increment
        // returns 1.
        assertEquals(0, launchAndCountDenials());
        assertEquals(0, launchAndCountDenials());
        assertEquals(1, launchAndCountDenials());
        assertEquals(1, AppSettings.getInstance().incrementLicenseCount());

        // 98 puts the count two launches before the hundredth: 99 passes, and 100 is refused and
        // resets it to 0.
        CalculatorBaseApplication.getKeyValueStore().putInt2("licenseCount", 98);
        assertEquals(0, launchAndCountDenials());
        assertEquals(1, launchAndCountDenials());
        assertEquals(1, AppSettings.getInstance().incrementLicenseCount());
    }
}
