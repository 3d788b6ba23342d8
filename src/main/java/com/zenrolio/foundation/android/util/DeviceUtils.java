/*
 * Static device helpers: a manufacturer check, an orientation check, vibration that drops every
 * error, error logging tagged with the platform name, and the free storage space in megabytes for
 * a path.
 */
package com.zenrolio.foundation.android.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.StatFs;
import android.os.Vibrator;

import com.zenrolio.foundation.platform.BasePlatform;

import java.io.File;

public class DeviceUtils {

    public static boolean isAmazonDevice() {
        // Exact, case-sensitive match on the manufacturer string.
        return Build.MANUFACTURER.equals("Amazon");
    }

    public static void vibrate(Context context, long milliseconds) {
        // Every Throwable is swallowed, so a null service or a refused vibration never reaches the
        // caller.
        try {
            Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(milliseconds);
        } catch (Throwable e) {
            //ignore vibration error if there is one
        }
    }

    public static void logError(String error, Exception exception) {
        // Example: "Upload failed" becomes "Upload failed on " followed by the platform name.
        error = error + " on " + BasePlatform.getInstance().getPlatformName();
        BasePlatform.getInstance().getLogger().logError(error, exception);
    }

    public static boolean isLandscape(Context context){
        return context.getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE;
    }

    public static double getFreeSpaceMb(File path) {
        StatFs stat = new StatFs(path.getPath());

        long bytesAvailable;
        int sdkVerion = Build.VERSION.SDK_INT;
        // Below API 18 only int block values exist; the cast widens to long before multiplying, so
        // large volumes do not overflow int.
        if (sdkVerion < 18) {
            int blockSize = stat.getBlockSize();
            int availableBlocks = stat.getAvailableBlocks();
            bytesAvailable = (long) availableBlocks * blockSize;
        } else {
            long blockSize = stat.getBlockSizeLong();
            long availableBlocks = stat.getAvailableBlocksLong();
            bytesAvailable = blockSize * availableBlocks;
        }
        final float bytesInMegaByte = 1024 * 1024;
        // Example: 4096-byte blocks times 25600 free blocks is 104857600 bytes, divided by 1048576
        // gives 100.0 MB.
        return bytesAvailable / bytesInMegaByte;
    }
}
