/*
 * Cycles ads on a fixed display period. startAds asks the mediator to prepare an ad and schedules
 * the prepare step after the display time. The prepare step requests the next ad and moves
 * straight to the show step, which schedules the next prepare and shows the ad once it is ready.
 * An ad is shown only when one is ready, the show window is open and no ad is being displayed. The
 * ad-displayed event can reschedule the next prepare based on that ad's own display time.
 */
package com.zenrolio.foundation.advertising;

import events.EventArgs;
import events.EventHandler;

import com.zenrolio.foundation.advertising.mediation.AdUnitMediator;
import com.zenrolio.foundation.advertising.mediation.IAdDiagnostics;
import com.zenrolio.foundation.advertising.mediation.IAdUnitMediator;
import com.zenrolio.foundation.advertising.provider.IAdUnitLogic;
import com.zenrolio.foundation.logging.LogFacade;
import com.zenrolio.foundation.logging.LoggerFactory;
import com.zenrolio.foundation.time.Clock;

public class SimpleAdSequencer extends BaseAdSequencer {
  private static final int PREPARE_NEXT_AD_MILLIS = 0;
  private static final LogFacade log = LoggerFactory.createLogger("SimpleAdSequencer");

  private final int adDisplayTimeMillis;
  private final StateAction prepareNextAdAction;
  private final StateAction showCurrentAdAction;
  private boolean isDisplayingAd;
  private boolean isAdReady;
  private boolean canDisplayAd;
  private long adShownTimeMillis;

  public SimpleAdSequencer(IAdUnitMediator adUnitMediator, int adDisplayTimeSeconds,
    IAdExecutionContext executionContext, IAdDiagnostics diagnostics) {
    super(executionContext, log, diagnostics, adUnitMediator);

    adDisplayTimeMillis = adDisplayTimeSeconds * 1000;

    class AdReadyAction implements EventHandler<Object, EventArgs> {
      @Override
      public void Invoke(Object sender, EventArgs args) {
        log.info("Ad is ready.");
        isAdReady = true;
        handleShowAd();
      }
    }

    adUnitMediator.getAdReady().addHandler(new AdReadyAction());

    class AdDisplayedAction implements EventHandler<Object, IAdUnitLogic> {
      @Override
      public void Invoke(Object sender, IAdUnitLogic args) {
        isDisplayingAd = true;
        isAdReady = false;

        int displayTimeMilliseconds = args.getDisplayTimeSeconds() * 1000;
        if (displayTimeMilliseconds <= 0) {
          displayTimeMilliseconds = adDisplayTimeMillis;
        }

        // Remaining time is the display time minus how long ago the show window opened. Example: a
        // display time of 30000 ms with the window opened 25000 ms ago leaves 5000.
        long age = Clock.currentMillis() - adShownTimeMillis;
        long deltaTime = displayTimeMilliseconds - age;

        int hideAfterMilliseconds = (int) deltaTime;
        int hiddenMilliseconds = AdUnitMediator.getMinimumDisplayTime(displayTimeMilliseconds);
        // If less time remains than the mediator's minimum display time, the next prepare is moved
        // out to that minimum. Otherwise it is rescheduled to the remaining time only for startup
        // ads, and any other ad keeps the prepare that is already scheduled.
        if (hideAfterMilliseconds < hiddenMilliseconds) {
          hiddenMilliseconds = Math.max(hiddenMilliseconds + PREPARE_NEXT_AD_MILLIS, 0);
          moveNextState(prepareNextAdAction, hiddenMilliseconds);
        } else if (args.showDuringStartup()) {
          hideAfterMilliseconds = hideAfterMilliseconds > 0 ? hideAfterMilliseconds : 0;
          moveNextState(prepareNextAdAction, hideAfterMilliseconds);
        }
      }
    }

    adUnitMediator.getAdDisplayed().addHandler(new AdDisplayedAction());

    class PrepareNextAdAction extends StateAction {
      protected PrepareNextAdAction(String name) {
        super(name);
      }

      @Override
      public void Invoke() {
        isDisplayingAd = false;
        canDisplayAd = false;
        adUnitMediator.prepareNextAd();
        // PREPARE_NEXT_AD_MILLIS is 0, so the show step runs immediately within this call.
        moveNextState(showCurrentAdAction, PREPARE_NEXT_AD_MILLIS);
      }
    }

    prepareNextAdAction = new PrepareNextAdAction("Prepare next ad");

    class ShowCurrentAdAction extends StateAction {
      protected ShowCurrentAdAction(String name) {
        super(name);
      }

      @Override
      public void Invoke() {
        canDisplayAd = true;
        adShownTimeMillis = Clock.currentMillis();
        moveNextState(prepareNextAdAction, PREPARE_NEXT_AD_MILLIS + adDisplayTimeMillis);
        handleShowAd();
      }
    }

    showCurrentAdAction = new ShowCurrentAdAction("Show current ad");
  }

  @Override
  public void resumeAds() {
    super.resumeAds();
    // Restarts the cycle when nothing is pending after the base resume, or when an ad is already
    // waiting to be shown.
    if (!isActive() || isAdReady) {
      startAds();
    }
  }

  private void handleShowAd() {
    if (isDisplayingAd || !canDisplayAd || !isAdReady) {
      return;
    }

    adUnitMediator.showPreparedAd();
  }

  private void startAds() {
    canDisplayAd = true;
    adShownTimeMillis = Clock.currentMillis();
    adUnitMediator.prepareNextAd();
    moveNextState(prepareNextAdAction, PREPARE_NEXT_AD_MILLIS + adDisplayTimeMillis);
  }
}
