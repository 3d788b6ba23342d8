/*
 * Gives read-only access to user toggles kept in the application's key-value store: vibration,
 * long-click shift, modulo operator, keep-screen-on and lock-screen. Each returns its default when
 * its key is absent. It is a singleton that init() must create before getInstance(), which
 * otherwise throws IllegalStateException.
 */
package com.renrania.calculator.casiofx.preferences;

import com.zenrolio.foundation.ratings.KeyValueStore;
import com.renrania.calculator.casiofx.CalculatorBaseApplication;
import com.renrania.calculator.casiofx.expression.constants.FormatOptions;

public class PreferenceSettings {
    private static PreferenceSettings instance;
    private KeyValueStore store = CalculatorBaseApplication.getKeyValueStore();

    public static synchronized PreferenceSettings getInstance() {
        if (instance == null) {
            throw new IllegalStateException("not initialized");
        }
        return instance;
    }

    public static void init() {
        instance = new PreferenceSettings();
    }

    private PreferenceSettings() {
    }

    public boolean isVibrationEnabled() {
        return this.store.getBoolean2("settings_button_vibration_preference_key", true);
    }

    public boolean isLongClickShiftEnabled() {
        return this.store.getBoolean2("settings_long_click_shift_preference_key", true);
    }

    /**
     * Off unless true has been stored; getFormatOptions() is built from this value.
     */
    public boolean isModuloOperatorEnabled() {
        return this.store.getBoolean2("settings_modulo_operator_preference_key", false);
    }

    public boolean isKeepScreenOnEnabled() {
        return this.store.getBoolean2("settings_keep_screen_on_preference_key", false);
    }

    public boolean isLockScreenEnabled() {
        return this.store.getBoolean2("settings_lock_screen_preference_key", false);
    }

    /**
     * Builds a new FormatOptions on each call from the modulo setting as it is stored now, so a
     * changed preference applies from the next call on.
     */
    public FormatOptions getFormatOptions() {
        return new FormatOptions(isModuloOperatorEnabled());
    }
}
