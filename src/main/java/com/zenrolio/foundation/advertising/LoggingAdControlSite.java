/*
 * Extends the control site so that every lifecycle change is recorded as an "adSystemState"
 * session-state value through the platform logger. Pause, resume and destroy each write one state
 * before and one after the real work.
 */
package com.zenrolio.foundation.advertising;

import com.zenrolio.foundation.platform.BasePlatform;

public class LoggingAdControlSite extends AdControlSite {
    public LoggingAdControlSite() {
        // Recorded before any host is attached, so the session state starts as initializing.
        setAdSystemState("initializing");
    }

    @Override
    public void pauseAds() {
        setAdSystemState("pausing");
        super.pauseAds();
        setAdSystemState("paused");
    }

    @Override
    public void resumeAds() {
        setAdSystemState("resuming");
        super.resumeAds();
        setAdSystemState("resumed");
    }

    @Override
    public void destroyAds() {
        setAdSystemState("destroying");
        super.destroyAds();
        setAdSystemState("destroyed");
    }

    private static void setAdSystemState(String state) {
        BasePlatform.getInstance().getLogger().logSessionState("adSystemState", state);
    }
}
