/*
 * Typed get and put by key for int, long, String and boolean values, plus removal and a raw string
 * lookup; every getter except getValue takes a default value.
 */
package com.zenrolio.foundation.ratings;

public interface KeyValueStore {
    int getInt2(String key, int defValue);

    long getLong2(String key, long defValue);

    String getString2(String key, String defValue);

    void remove2(String key);

    boolean getBoolean2(String key, boolean defValue);

    String getValue(String key);

    void putInt2(String key, int value);

    void putLong2(String key, long value);

    void putString2(String key, String value);

    void putBoolean2(String key, boolean value);
}
