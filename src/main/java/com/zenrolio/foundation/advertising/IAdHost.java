/*
 * An ad sequencer that can also restore or switch its view.
 */
package com.zenrolio.foundation.advertising;

import com.zenrolio.foundation.layout.LayoutView;

public interface IAdHost extends IAdSequencer {
  void restoreAdsView();

  void switchAdsView(LayoutView layoutView);
}
