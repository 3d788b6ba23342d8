/*
 * Backs KeyValueStore with the application's default SharedPreferences, fetched lazily by
 * preferences(). Each put and remove commits with apply, which updates the in-memory values
 * immediately and writes to disk asynchronously. A read right after a write therefore sees the new
 * value.
 */
package com.zenrolio.foundation.android.platform;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zenrolio.foundation.android.BaseApplication;
import com.zenrolio.foundation.ratings.KeyValueStore;

public class PreferencesStorage implements KeyValueStore {
    /**
     * Obtained from BaseApplication.getInstance() on first access, not at construction.
     */
    private SharedPreferences preferences;

    @Override
    public void remove2(String key) {
        preferences().edit().remove(key).apply();
    }

    @Override
    public String getValue(String input) {
        // Returns null when the key is missing.
        return getString2(input, null);
    }

    @Override
    public String getString2(String key, String defaultValue) {
        // Reading a key stored under a different type throws ClassCastException from
        // SharedPreferences instead of returning the default; the same holds for the other
        // getters.
        return preferences().getString(key, defaultValue);
    }

    @Override
    public void putString2(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    @Override
    public boolean getBoolean2(String key, boolean defaultValue) {
        return preferences().getBoolean(key, defaultValue);
    }

    @Override
    public void putBoolean2(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    @Override
    public long getLong2(String key, long defaultValue) {
        return preferences().getLong(key, defaultValue);
    }

    @Override
    public void putLong2(String key, long value) {
        preferences().edit().putLong(key, value).apply();
    }

    @Override
    public int getInt2(String key, int defaultValue) {
        return preferences().getInt(key, defaultValue);
    }

    @Override
    public void putInt2(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }

    private SharedPreferences preferences() {
        if (preferences == null) {
            preferences = PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstance());
        }
        return preferences;
    }
}
