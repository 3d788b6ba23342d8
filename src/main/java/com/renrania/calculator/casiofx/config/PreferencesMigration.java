/*
 * Copies each entry by its runtime type, since SharedPreferences has one put method per type. All
 * values go into a single target edit, which is applied before the source is cleared. After a run
 * the source is empty, so a second call copies nothing.
 */
package com.renrania.calculator.casiofx.config;

import android.content.SharedPreferences;

import java.util.Map;
import java.util.Set;

/**
 * Moves every entry of the legacy key-value store into the default preferences, keeping each
 * value's type, then empties the legacy store.
 */
public class PreferencesMigration {
    private final SharedPreferences source;
    private final SharedPreferences target;

    public PreferencesMigration(SharedPreferences source, SharedPreferences target) {
        this.source = source;
        this.target = target;
    }

    @SuppressWarnings("unchecked")
    public void migrate() {
        SharedPreferences.Editor editor = target.edit();
        // A key that already exists in the target is overwritten with the source's value.
        for (Map.Entry<String, ?> entry : source.getAll().entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else if (value instanceof String) {
                editor.putString(key, (String) value);
            } else if (value instanceof Set) {
                // The unchecked cast holds because string sets are the only sets these preferences
                // store. A value of any type not tested here is skipped.
                editor.putStringSet(key, (Set<String>) value);
            }
        }
        editor.apply();
        // Clearing is a separate edit on the source, applied after the target's edit has been
        // queued.
        source.edit().clear().apply();
    }
}
