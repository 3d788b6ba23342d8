/*
 * Checks what the application does at start on its stored state: seeding the memory table on a
 * first run, moving a legacy preference store into the default preferences when the stored version
 * is below 6300, and skipping that move on a fresh install. Robolectric has already run onCreate
 * once when each test begins. Calling app.onCreate() again plays the next start over the same
 * preferences and database.
 */
package com.renrania.calculator.casiofx;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.renrania.calculator.casiofx.config.CalculatorSettings;
import com.renrania.calculator.casiofx.expression.AngleUnit;
import com.renrania.calculator.casiofx.expression.CalcMode;
import com.renrania.calculator.casiofx.pojo.MemoryItem;
import com.renrania.calculator.casiofx.preferences.AppSettings;
import com.renrania.calculator.casiofx.preferences.database.MemoryTable;
import com.zenrolio.foundation.android.BaseApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The application as Robolectric starts it from the manifest; a later onCreate stands for the
 * next start on the stored state.
 */
@RunWith(RobolectricTestRunner.class)
public class CalculatorApplicationTest {
    private CalculatorApplication app;
    private SharedPreferences preferences;
    private SharedPreferences legacy;

    @Before
    public void setUp() {
        app = (CalculatorApplication) RuntimeEnvironment.getApplication();
        preferences = PreferenceManager.getDefaultSharedPreferences(app);
        // The legacy store is opened by its own file name so a test can fill it before the next
        // start and check afterwards which keys remain there.
        legacy = app.getSharedPreferences("scientific_calculator_key_value", Context.MODE_PRIVATE);
    }

    @Test
    public void firstRunSeedsTheMemorySlotsOnceAndIsMarkedDone() {
        assertTrue(BaseApplication.getSettings() instanceof CalculatorSettings);
        MemoryTable memory = new MemoryTable(AppDatabaseHolder.getInstance().getDatabase());
        // After the first start there are ten memory rows, the one with id 9 holds "0", and the
        // first-run flag is cleared.
        assertEquals(10, memory.getAll().size());
        assertEquals("0", memory.getById(9).getValue());
        assertFalse(AppSettings.getInstance().isFirstRun());

        memory.save(3, new MemoryItem("42", CalcMode.NORMAL, CalcMode.NULL, AngleUnit.DEGREE));
        // Slot 3 now holds "42". Reading "42" back after the next start shows that start did not
        // seed the table again over it.
        app.onCreate();

        assertEquals("42", new MemoryTable(AppDatabaseHolder.getInstance().getDatabase()).getById(3).getValue());
    }

    @Test
    public void upgradeFromBelow6300MovesTheLegacyStoreIntoThePreferences() {
        legacy.edit().putInt("mode", 4).putString("ans", "12").apply();
        // A stored version of 6200 is below 6300, so the next start moves "mode" and "ans" into
        // the preferences, removes them from the legacy store and records 6300.
        preferences.edit().putInt("last_used_version", 6200).apply();

        app.onCreate();

        assertEquals(4, AppSettings.getInstance().getMode(1));
        assertEquals("12", AppSettings.getInstance().getAns());
        assertFalse(legacy.contains("mode"));
        assertEquals(6300, preferences.getInt("last_used_version", 0));
    }

    @Test
    public void freshInstallDoesNotMigrate() {
        // Clearing the preferences also removes last_used_version, which the start treats as a
        // fresh install: the legacy key stays where it is, and 6300 is still recorded.
        preferences.edit().clear().apply();
        legacy.edit().putInt("mode", 4).apply();

        app.onCreate();

        assertFalse(preferences.contains("mode"));
        assertTrue(legacy.contains("mode"));
        assertEquals(6300, preferences.getInt("last_used_version", 0));
    }
}
