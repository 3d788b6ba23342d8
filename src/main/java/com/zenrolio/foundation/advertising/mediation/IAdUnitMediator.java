/*
 * Mediates several ad units: units are added, the next ad is prepared and shown, ready and
 * displayed events are raised, and pause, resume, hide and destroy apply to all ads.
 */
package com.zenrolio.foundation.advertising.mediation;

import events.EventArgs;
import events.ObservableEvent;

import com.zenrolio.foundation.advertising.provider.IAdUnitLogic;

public interface IAdUnitMediator {
    void add(IAdUnitLogic iAdUnitLogic);

    void destroyAds();

    ObservableEvent<IAdUnitLogic> getAdDisplayed();

    ObservableEvent<EventArgs> getAdReady();

    void hideAds(boolean z);

    void pauseAds();

    void prepareNextAd();

    void resumeAds();

    void showPreparedAd();
}
