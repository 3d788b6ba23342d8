/*
 * Runs a timed state machine for ads. Subclasses pass the next StateAction and a delay to
 * moveNextState, which runs the action at once or schedules it on the UI thread through the
 * execution context. Only one action is pending at a time. sequenceId works as a generation
 * counter, so a scheduled callback whose captured id no longer matches does nothing. Pausing while
 * an action is scheduled stores a resume hook that reschedules the action with the time still
 * left.
 */
package com.zenrolio.foundation.advertising;

import events.Action;

import com.zenrolio.foundation.advertising.mediation.IAdDiagnostics;
import com.zenrolio.foundation.advertising.mediation.IAdUnitMediator;
import com.zenrolio.foundation.logging.LogFacade;
import com.zenrolio.foundation.time.Clock;
import com.zenrolio.foundation.util.StringHelper;

/**
 * Base-class for ad sequencer implementation.
 */
public abstract class BaseAdSequencer implements IAdSequencer {
  protected IAdUnitMediator adUnitMediator;

  private final IAdExecutionContext executionContext;
  private final LogFacade log;
  private final IAdDiagnostics adDiagnostics;

  private int sequenceId;
  private int nextActionSequenceId;
  private StateAction nextStateAction;
  private boolean scheduledNextAction;

  /**
   * Absolute due time of the scheduled action: the time of scheduling plus the delay.
   */
  private long delayStartTimeMilliseconds;
  private int delayMilliseconds;
  private boolean stopped;
  private boolean paused;
  private Action onResumeAction;

  protected BaseAdSequencer(IAdExecutionContext executionContext, LogFacade log,
      IAdDiagnostics adDiagnostics, IAdUnitMediator adMediator) {
    this.executionContext = executionContext;
    this.log = log;
    this.adDiagnostics = adDiagnostics;
    this.adUnitMediator = adMediator;
  }

  @Override
  public void resumeAds() {
    paused = false;

    // The hook is taken and cleared before it is invoked, so it runs at most once.
    Action onResumeAction = this.onResumeAction;
    this.onResumeAction = null;

    setStatus("Resuming ads");

    if (onResumeAction != null) {
      onResumeAction.Invoke();
    }
    adUnitMediator.resumeAds();
  }

  @Override
  public void pauseAds() {
    paused = true;

    setStatus("Pausing ads");

    // The scheduled callback is not cancelled here. It returns early while paused, and the resume
    // hook's moveNextState bumps sequenceId, so the old callback does nothing if it fires later.
    if (scheduledNextAction) {
      onResumeAction = new Action() {
        @Override
        public void Invoke() {
          StateAction oldStateAction = nextStateAction;
          int delayMilliseconds = getRemainingActionDelayMillis();
          delayMilliseconds = Math.max(delayMilliseconds, 0);

          moveNextState(oldStateAction, delayMilliseconds);
        }
      };
    }
    adUnitMediator.pauseAds();
  }

  @Override
  public void destroyAds() {
    // Stopping is permanent: nothing in this class clears the flag, so no further state action
    // runs.
    stopped = true;
    adUnitMediator.destroyAds();
  }

  protected void setStatus(String status) {
    adDiagnostics.setAdSequencerStatus(status);
    log.info(status);
  }

  protected void disable() {
    setStatus("Stopped ads (permanently)");
    stopped = true;
  }

  protected void moveNextState(StateAction stateAction, int delayMilliseconds) {
    // Cancelling first bumps sequenceId, which makes any callback already scheduled for the
    // previous action obsolete.
    cancelNextAction();
    nextStateAction = stateAction;
    this.delayMilliseconds = delayMilliseconds;

    processPendingAction();
  }

  private void cancelNextAction() {
    sequenceId++;

    if (nextStateAction != null) {
      log.warn("Ignored pending ad sequence state: %d - %s",
          nextActionSequenceId, nextStateAction.getName());
    }

    nextStateAction = null;
    scheduledNextAction = false;
  }

  /**
   * Example: an action due at 1500 with the clock at 1000 gives 500. Once the due time has passed,
   * the result is 0.
   */
  protected int getRemainingActionDelayMillis() {
    long currentTimeMilliseconds = Clock.currentMillis();
    if (delayStartTimeMilliseconds < currentTimeMilliseconds) {
      return 0;
    }
    return (int) (delayStartTimeMilliseconds - currentTimeMilliseconds);
  }

  protected boolean isActive() {
    return canExecuteNextAction();
  }

  private void processPendingAction() {
    // While paused or stopped, nothing is scheduled and the action stays stored in
    // nextStateAction.
    if (!canExecuteNextAction() || scheduledNextAction) {
      return;
    }

    // A zero delay runs the action synchronously on the caller's thread instead of going through
    // the UI scheduler.
    if (delayMilliseconds == 0) {
      completePendingChange();
    }
    else {
      final int capturedNextActionSequenceId = sequenceId;
      nextActionSequenceId = capturedNextActionSequenceId;

      log.debug("Pending ad sequence state: %d - %s (in %d ms)", capturedNextActionSequenceId,
          nextStateAction.getName(), delayMilliseconds);

      delayStartTimeMilliseconds = Clock.currentMillis() + delayMilliseconds;

      class CompletePendingChangeAction extends Action {
        @Override
        public void Invoke() {
          if (!canExecuteNextAction()) {
            return;
          }

          // A newer moveNextState call since scheduling makes this callback obsolete.
          if (capturedNextActionSequenceId != sequenceId) {
            return;
          }

          completePendingChange();
        }
      }

      executionContext.scheduleOnUiThread(new CompletePendingChangeAction(), delayMilliseconds);
      scheduledNextAction = true;
    }
  }

  private boolean canExecuteNextAction() {
    return !stopped && !paused && nextStateAction != null;
  }

  private void completePendingChange() {
    StateAction nextStateAction = this.nextStateAction;

    // State is cleared before invoking, so the action can call moveNextState to chain the next
    // step without cancelNextAction logging it as ignored.
    this.nextStateAction = null;
    delayMilliseconds = 0;
    scheduledNextAction = false;

    if (nextStateAction != null) {
      String status = StringHelper.concat(String.valueOf(sequenceId), " - ",
          nextStateAction.getName());
      log.info("Changing ad sequence state: " + status);
      setStatus(status);

      nextStateAction.Invoke();
    }
  }

  protected abstract class StateAction extends Action {
    private final String name;

    protected StateAction(String name) {
      this.name = name;
    }

    public String getName() {
      return name;
    }
  }
}
