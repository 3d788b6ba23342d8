package com.zenrolio.foundation.advertising;

/**
 * Holds the ad host that is current.
 */
public interface IAdControlSite {
  void setAdHost(IAdHost host);
}
