/*
 * Reads this app's label and package info from the Context, returning an empty label or an empty
 * PackageInfo instead of throwing.
 */
package com.zenrolio.foundation.android.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackageUtils {

    public static String getAppLabel(Context context) {
        String result = "";
        try {
            // Any failure, such as a label id with no string resource, leaves the empty string.
            result = context.getString(context.getApplicationInfo().labelRes);
        } catch (Throwable ignored) {

        }
        return result;
    }

    public static PackageInfo getPackageInfo3(Context context, int flags) {
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), flags);
        } catch (PackageManager.NameNotFoundException e) {
            // A blank PackageInfo has null fields, so getVersionName can return null in this case.
            packageInfo = new PackageInfo();
        }
        return packageInfo;
    }

    public static String getVersionName(Context context) {
        return getPackageInfo3(context, 0).versionName;
    }
}
