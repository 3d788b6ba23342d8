/*
 * Contract for the logic behind one configured ad unit. It covers requesting, showing, hiding and
 * destroying an ad, and reports whether an ad or a request is pending. It also exposes settings
 * such as the unit id, show rate and soft timeout in seconds. It mirrors much of IAdUnit but has
 * no view.
 */
package com.zenrolio.foundation.advertising.provider;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;

public interface IAdUnitLogic {

    String getSettingsName();

    void requestAd();

    void destroyAd();

    void pause();

    void resume();

    boolean hasPendingAd();

    boolean hasPendingRequest();

    Class<? extends AdUnitConfiguration> getMediatedAdType();

    void showAd();

    void hideAd(boolean notifyListeners);

    void addListener(IBannerAdUnitListener listener);

    int getDisplayTimeSeconds();

    int getTimeSinceLastHeartbeatMilliseconds();

    String getAdUnitId();

    boolean showDuringStartup();

    String getSearchModifier();

    float getShowRate();

    int getSoftTimeoutSeconds();
}
