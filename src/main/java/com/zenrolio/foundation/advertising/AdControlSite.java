/*
 * Keeps the wanted running state for ads and forwards lifecycle calls to the host that is attached
 * now. Pause and resume set the flag and then push it to the host, so a host attached later gets
 * the same state. Destroy and the view calls go straight to the host and do nothing while no host
 * is attached.
 */
package com.zenrolio.foundation.advertising;

import com.zenrolio.foundation.layout.LayoutView;

public class AdControlSite implements IAdControlSite, IAdHost {
  private IAdHost adHost;
  /**
   * Starts false, so a newly attached host is paused until resumeAds is called.
   */
  private boolean isRunning;

  @Override
  public void setAdHost(IAdHost host) {
    if (adHost != null) {
      adHost.pauseAds();
    }
    adHost = host;
    synchronizeAdHost();
  }

  @Override
  public void pauseAds() {
    isRunning = false;
    synchronizeAdHost();
  }

  @Override
  public void resumeAds() {
    isRunning = true;
    synchronizeAdHost();
  }

  @Override
  public void destroyAds() {
    if (adHost != null) {
      adHost.destroyAds();
    }
  }

  @Override
  public void restoreAdsView() {
    if (adHost != null) {
      adHost.restoreAdsView();
    }
  }

  @Override
  public void switchAdsView(LayoutView layoutView) {
    if (adHost != null) {
      adHost.switchAdsView(layoutView);
    }
  }

  private void synchronizeAdHost() {
    if (adHost != null) {
      if (isRunning) {
        adHost.resumeAds();
      }
      else {
        adHost.pauseAds();
      }
    }
  }

  public boolean containsSameAdHost(IAdHost host) {
    return host == adHost;
  }
}
