/*
 * Reports whether the build manufacturer string equals "Amazon", case-sensitively.
 */
package com.zenrolio.foundation.android.platform;

import android.os.Build;

public class DeviceUtils {
    public static boolean isAmazonDevice() {
        return Build.MANUFACTURER.equals("Amazon");
    }
}
