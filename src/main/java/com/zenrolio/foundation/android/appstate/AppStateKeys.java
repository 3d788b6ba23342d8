package com.zenrolio.foundation.android.appstate;

/**
 * Provides PreferenceStorage keys used by {@link AppStateTracker}
 */
public interface AppStateKeys {
    /**
     * Supplies the store keys, so a tracker can be pointed at another key set without changing how
     * it counts.
     */
    interface KeyProvider {
        String getLaunchCountKey();

        String getExceptionKey();
    }
}
