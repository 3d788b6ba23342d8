/*
 * Contract for loading a value by key, as a string or as a given class, and handing it back
 * through a callback.
 */
package com.zenrolio.foundation.android.advertising;

public interface RemoteValueLoader
{
    void loadStringValue(final String key, ValueCallback<String> callback);

    <T extends Object> void loadValue(final String key, final Class<T> clazz, ValueCallback<T> callback);
}
