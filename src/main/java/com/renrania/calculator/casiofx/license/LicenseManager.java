/*
 * Runs Google Play license checks through LicenseChecker with a ServerManagedPolicy, but only on
 * some calls, counted by a counter kept in AppSettings. Each outcome goes to an optional
 * AccessListener. Denials and application errors reset the counter so the schedule starts over,
 * while allow leaves it; destroy passes teardown on to the checker.
 */
package com.renrania.calculator.casiofx.license;

import android.content.Context;
import android.provider.Settings;

import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.ServerManagedPolicy;
import com.renrania.calculator.casiofx.preferences.AppSettings;

public class LicenseManager implements LicenseCheckerCallback {
    private static final byte[] obfuscationKey = new byte[] {
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0, 0
    };

    private LicenseChecker checker;
    private AccessListener listener;

    public LicenseManager(Context context) {
        // ANDROID_ID and the package name key the policy's stored responses to this app on this
        // device.
        String deviceId = android.provider.Settings.Secure.getString(context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);

        checker = new LicenseChecker(context,
                new ServerManagedPolicy(context,
                        new AESObfuscator(obfuscationKey, context.getPackageName(), deviceId)),
                "BASE64_PUBLIC_KEY_PLACEHOLDER");
    }

    public void checkLicenseIfDue() {
        int count = AppSettings.getInstance().incrementLicenseCount();
        // Checks only when the incremented count is 3 or a multiple of 100, e.g. on the 3rd, 100th
        // and 200th calls; other calls return without contacting the checker.
        if (count == 3 || count % 100 == 0) {
            checker.checkAccess(this);
        }
    }

    public void setListener(AccessListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        checker.onDestroy();
    }


//    LicenseCheckerCallback methods
    @Override
    public void allow(int reason) {
        if (listener != null) {
            listener.onAllowed();
        }
    }

    @Override
    public void dontAllow(int reason) {
        AppSettings.getInstance().resetLicenseCount();
        if (listener != null) {
            listener.onDenied();
        }
    }

    @Override
    public void applicationError(int reason) {
        // An error in the check itself is handled like a denial.
        AppSettings.getInstance().resetLicenseCount();
        if (listener != null) {
            listener.onDenied();
        }
    }
}
