package com.zenrolio.foundation.advertising.provider;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.layout.LayoutView;

/**
 * Ad unit interface
 */
public interface IAdUnit {

    void requestAd();

    void abortAdRequest();

    void showAd();

    void hideAd(boolean notifyListeners);

    void destroy();

    void pause();

    void resume();

    /**
     * Gets ad unit view to display
     *
     * @return view instance
     */
    LayoutView getView();

    /**
     * Gets flag indicating whether ad is visible
     *
     * @return ad visibility flag
     */
    boolean isVisible();

    /**
     * Gets type of mediated ad provider
     *
     * @return ad provider type
     */
    Class<? extends AdUnitConfiguration> getMediatedAdType();

    /**
     * Listeners are added, not replaced.
     */
    void addListener(IBannerAdUnitListener listener);

    /**
     * Triggers a failure path on purpose, for testing.
     */
    void simulateAdFailure(String error);

    /**
     * Gets display time of the ad in seconds
     *
     * @return seconds
     */
    int getDisplayTimeSeconds();

    /**
     * Get time since last heartbeat with active ad.
     */
    int getTimeSinceLastHeartbeatMilliseconds();

    boolean showDuringStartup();

    String getSearchModifier();
}
