/*
 * Decorator base for ad units. Every IAdUnit method is forwarded unchanged to the wrapped unit. A
 * subclass can override only the calls it needs to change and still reach the original through
 * getInnerAdUnit. The wrapper's only state is that reference, fixed at construction.
 */
package com.zenrolio.foundation.advertising.provider;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.layout.LayoutView;

public class AdUnitWrapper
        implements IAdUnit {

    /**
     * Assigned once; if it is null, every forwarded call throws NullPointerException.
     */
    private final IAdUnit innerAdUnit;

    /**
     * Protected so subclasses can call the wrapped unit directly, bypassing their own overrides.
     */
    protected IAdUnit getInnerAdUnit() {
        return innerAdUnit;
    }

    public AdUnitWrapper(IAdUnit innerAdUnit) {
        this.innerAdUnit = innerAdUnit;
    }

    @Override
    public void requestAd() {
        innerAdUnit.requestAd();
    }

    @Override
    public void abortAdRequest() {
        innerAdUnit.abortAdRequest();
    }

    @Override
    public void hideAd(boolean notifyListeners) {
        // The flag is passed through unchanged, so the inner unit decides whether listeners hear
        // of the hide.
        innerAdUnit.hideAd(notifyListeners);
    }

    @Override
    public void showAd() {
        innerAdUnit.showAd();
    }

    @Override
    public void destroy() {
        innerAdUnit.destroy();
    }

    @Override
    public void pause() {
        innerAdUnit.pause();
    }

    @Override
    public void resume() {
        innerAdUnit.resume();
    }

    @Override
    public LayoutView getView() {
        return innerAdUnit.getView();
    }

    @Override
    public boolean isVisible() {
        return innerAdUnit.isVisible();
    }

    @Override
    public Class<? extends AdUnitConfiguration> getMediatedAdType() {
        // Reports the inner unit's type, so a wrapper cannot be told apart from its inner unit by
        // mediated type.
        return innerAdUnit.getMediatedAdType();
    }

    @Override
    public void addListener(IBannerAdUnitListener adUnitListener) {
        // Listeners are registered on the inner unit, so its events reach them directly rather
        // than through the wrapper.
        innerAdUnit.addListener(adUnitListener);
    }

    @Override
    public void simulateAdFailure(String name) {
        innerAdUnit.simulateAdFailure(name);
    }

    @Override
    public int getDisplayTimeSeconds() {
        return innerAdUnit.getDisplayTimeSeconds();
    }

    @Override
    public int getTimeSinceLastHeartbeatMilliseconds() {
        return innerAdUnit.getTimeSinceLastHeartbeatMilliseconds();
    }

    @Override
    public boolean showDuringStartup() {
        return innerAdUnit.showDuringStartup();
    }

    @Override
    public String getSearchModifier() {
        return innerAdUnit.getSearchModifier();
    }
}
