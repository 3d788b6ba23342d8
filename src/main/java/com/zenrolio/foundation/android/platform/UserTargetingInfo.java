/*
 * Answers ad-targeting queries from the device: build model and manufacturer, default locale
 * language, whether three specific packages are installed, and a gender taken from a static field.
 * Location is never offered, since lookup returns null and permission is always false. The version
 * is a fixed string.
 */
package com.zenrolio.foundation.android.platform;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.zenrolio.foundation.advertising.location.Location;
import com.zenrolio.foundation.advertising.provider.Gender;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;

import java.util.Locale;

public class UserTargetingInfo implements IUserTargetingInformation {
    private final PackageManager packageManager;
    /**
     * Shared by every instance and settable from anywhere; getGender maps null here back to
     * UNKNOWN.
     */
    public static Gender gender = Gender.UNKNOWN;

    public UserTargetingInfo(Context context) {
        this.packageManager = context.getPackageManager();
    }

    @Override
    public String getDeviceModel() {
        return sanitize(Build.MODEL);
    }

    @Override
    public String getDeviceManufacturer() {
        return sanitize(Build.MANUFACTURER);
    }

    @Override
    public String getLanguage() {
        return sanitize(Locale.getDefault().getLanguage());
    }

    @Override
    public boolean hasAmazonAppStore() {
        return hasPackage("com.amazon.windowshop");
    }

    @Override
    public boolean hasKindleReader() {
        return hasPackage("com.amazon.kindle");
    }

    @Override
    public boolean hasAmazonApp() {
        return hasPackage("com.amazon.venezia");
    }

    @Override
    public String getVersion() {
        return "6";
    }

    @Override
    public Location getLocationForProvider(String provider) {
        return null;
    }

    @Override
    public boolean allowLocationForProvider(String providerName) {
        return false;
    }

    @Override
    public Gender getGender() {
        return gender != null ? gender : Gender.UNKNOWN;
    }

    /**
     * Lowercases first, then strips every character other than a-z, 0-9, dot and underscore, so
     * "Model X-1" becomes "modelx1". Results longer than 20 characters are cut to their first 19,
     * while exactly 20 are kept. A null input throws.
     */
    private String sanitize(String input) {
        String result = input.toLowerCase().replaceAll("[^a-z0-9._]", "");
        if (result.length() > 20) {
            result = result.substring(0, 19);
        }
        return result;
    }

    /**
     * Checks presence only. A successful getPackageInfo means the package is installed, and
     * NameNotFoundException means it is absent. GET_ACTIVITIES only adds activity data to a result
     * that is discarded.
     */
    private boolean hasPackage(String name) {
        try {
            this.packageManager.getPackageInfo(name, PackageManager.GET_ACTIVITIES);
            return true;
        } catch(PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
