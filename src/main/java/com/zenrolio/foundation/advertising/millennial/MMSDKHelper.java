/*
 * Static helpers around the Millennial SDK's global state: one-time initialization, the site id on
 * the app info, the location flag and the user gender. The location and gender setters act only
 * once the SDK reports itself initialized; before that they just log at debug level, so
 * initializeIfNeed has to run first. Initialization itself turns location off, and later targeting
 * calls can turn it back on.
 */
package com.zenrolio.foundation.advertising.millennial;

import android.app.Application;

import com.zenrolio.foundation.advertising.provider.Gender;
import com.zenrolio.foundation.logging.LogFacade;
import com.zenrolio.foundation.logging.LoggerFactory;
import com.millennialmedia.AppInfo;
import com.millennialmedia.MMException;
import com.millennialmedia.MMSDK;
import com.millennialmedia.UserData;

public class MMSDKHelper {
    private static final LogFacade log = LoggerFactory.createLogger("MMSDKHelper");

    public static void initializeIfNeed(Application application) {
        // Runs the SDK setup at most once; a failure is only logged, so the SDK stays
        // uninitialized and the later setters become debug-logged no-ops.
        if (!MMSDK.isInitialized()) {
            try {
                MMSDK.initialize(application);
                // Location starts disabled right after initialization until targeting enables it
                // for a provider.
                setLocationEnabled(false);
            } catch (MMException e) {
                log.error("Failed to initialize Millennial SDK", e);
            }
        }
    }

    public static void setSiteId(String siteId) {
        AppInfo appInfo = MMSDK.getAppInfo();
        // When the SDK has no app info yet, a new one is created and registered before the site id
        // is set on it.
        if (appInfo == null) {
            appInfo = new AppInfo();
            try {
                MMSDK.setAppInfo(appInfo);
            } catch (MMException e) {
                log.error("Failed to set Millennial app info with site ID to " + (siteId == null ? "(null)" : siteId), e);
            }
        }
        appInfo.setSiteId(siteId);
    }

    public static void setLocationEnabled(boolean enabled) {
        if (MMSDK.isInitialized()) {
            MMSDK.locationEnabled = enabled;
        } else {
            log.debug("Millennial SDK not initialized");
        }
    }

    public static boolean isLocationEnabled() {
        // Reads the flag directly without checking initialization, unlike the setter.
        return MMSDK.locationEnabled;
    }

    public static void setGender(Gender gender) {
        if (MMSDK.isInitialized()) {
            try {
                UserData userData = MMSDK.getUserData();
                // User data is created only for a known gender; UNKNOWN with no existing data
                // leaves the SDK untouched.
                if (gender != Gender.UNKNOWN && userData == null) {
                    userData = new UserData();
                    MMSDK.setUserData(userData);
                }
                if (userData != null) {
                    userData.setGender(genderToMillennialGender(gender));
                }
            } catch (MMException e) {
                // Unlike initializeIfNeed, an SDK failure here is rethrown unchecked to the
                // caller.
                throw new RuntimeException(e);
            }
        } else {
            log.debug("Millennial SDK not initialized");
        }
    }

    public static boolean isGenderSet() {
        UserData userData = MMSDK.getUserData();
        if (userData == null) {
            return false;
        }
        String gender = userData.getGender();
        // Counts as unset when there is no user data, no gender, or the SDK's UNKNOWN value.
        if (gender == null || UserData.Gender.UNKNOWN.value.equals(gender)) {
            return false;
        }
        return true;
    }

    private static UserData.Gender genderToMillennialGender(Gender gender) {
        switch (gender) {
            case UNKNOWN:
                return UserData.Gender.UNKNOWN;
            case MALE:
                return UserData.Gender.MALE;
            case FEMALE:
                return UserData.Gender.FEMALE;
            default:
                // Any constant outside the three cases maps to null.
                return null;
        }
    }
}
