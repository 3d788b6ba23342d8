/*
 * Supplies the app's name and version as strings.
 */
package com.zenrolio.foundation.ratings.config;

public interface AppInfo2 {
    String getAppName();

    String getAppVersion();
}
