package com.zenrolio.foundation.advertising;

/**
 * Runs the ads of one host; paused and resumed with the screen, destroyed with it.
 */
public interface IAdSequencer {
  void pauseAds();

  void resumeAds();

  void destroyAds();
}
