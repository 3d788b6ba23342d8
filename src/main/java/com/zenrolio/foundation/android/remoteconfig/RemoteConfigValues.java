/*
 * Read access to named remote config values, as raw strings or converted to a requested class.
 */
package com.zenrolio.foundation.android.remoteconfig;

public interface RemoteConfigValues {
    String getString(String name);
    <T> T get(String name, Class<T> resultClass);
}
