package com.zenrolio.foundation.android.appstate;

import com.zenrolio.foundation.android.BaseApplication;
import com.zenrolio.foundation.android.platform.PreferencesStorage;
import com.zenrolio.foundation.ratings.KeyValueStore;

import java.util.Date;

/**
 * Keeps track of application state, such as:
 * <ul>
 * <li>How many times was the application started?</li>
 * <li>Did another unhandled exception happen?</li>
 * </ul>
 * By default this class utilizes {@link PreferencesStorage} and {@link DefaultKeyProvider}.
 */
public class AppStateTracker implements AppStateKeys {

    public static class DefaultKeyProvider implements KeyProvider {
        @Override
        public String getLaunchCountKey() {
            return "application.launchCount";
        }

        @Override
        public String getExceptionKey() {
            return "application.exception_thrown";
        }
    }

    private final KeyValueStore store;
    private final KeyProvider keys;

    public AppStateTracker() {
        this(new PreferencesStorage(), new DefaultKeyProvider());
    }

    public AppStateTracker(KeyValueStore store, KeyProvider keys) {
        this.store = store;
        this.keys = keys;
    }

    /**
     * Returns the number of times this app was launched.
     */
    public int getLaunchCount() {
        // Returns 0 when no launch has been recorded yet.
        return store.getInt2(keys.getLaunchCountKey(), 0);
    }

    /**
     * Increments application launch count and records version changes.
     */
    public void recordLaunch() {
        // Read then write, not atomic: two concurrent calls can both store the same count.
        int launchCount = getLaunchCount() + 1;
        store.putInt2(keys.getLaunchCountKey(), launchCount);
        
        // The version keys are fixed strings and do not go through the key provider.
        String prevVersion = store.getString2("application.version", null);
        String actualVersion = BaseApplication.getInstance().getVersionName();
        // On the first launch prevVersion is null, so this branch runs and stores null as the
        // previous version.
        if (!actualVersion.equals(prevVersion)) {
            store.putString2("application.version", actualVersion);
            store.putString2("application.prev_version", prevVersion);
            // Milliseconds since the epoch at the moment a version change was seen.
            store.putLong2("application.upgradeDate", new Date().getTime());
        }
    }

    /**
     * Records that an exception was thrown.
     */
    public void markExceptionThrown() {
        store.putBoolean2(keys.getExceptionKey(), true);
    }
}
