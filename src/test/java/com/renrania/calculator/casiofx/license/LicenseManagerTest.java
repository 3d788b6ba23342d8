package com.renrania.calculator.casiofx.license;

import android.os.Looper;

import com.renrania.calculator.casiofx.CalculatorBaseApplication;
import com.renrania.calculator.casiofx.preferences.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The licence server stand-in refuses every check.
 */
@RunWith(RobolectricTestRunner.class)
public class LicenseManagerTest {
    private LicenseManager manager;
    private int allowed;
    private int denied;

    @Before
    public void setUp() {
        manager = new LicenseManager(RuntimeEnvironment.getApplication());
        manager.setListener(new AccessListener() {
            @Override
            public void onAllowed() {
                allowed++;
            }

            @Override
            public void onDenied() {
                denied++;
            }
        });
    }

    private void checkIfDue() {
        manager.checkLicenseIfDue();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void thirdCountChecksAndTheRefusalResetsTheCount() {
        checkIfDue();
        checkIfDue();
        assertEquals(0, denied);

        checkIfDue();

        assertEquals(1, denied);
        assertEquals(0, allowed);
        assertEquals(1, AppSettings.getInstance().incrementLicenseCount());
    }

    @Test
    public void everyHundredthCountChecks() {
        CalculatorBaseApplication.getKeyValueStore().putInt2("licenseCount", 98);

        checkIfDue();
        assertEquals(0, denied);
        checkIfDue();

        assertEquals(1, denied);
    }
}
