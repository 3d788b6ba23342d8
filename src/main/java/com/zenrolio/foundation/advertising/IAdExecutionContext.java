/*
 * Runs actions on the UI thread, optionally after a delay, and cancels them.
 */
package com.zenrolio.foundation.advertising;

import events.Action;

public interface IAdExecutionContext {
  void scheduleOnUiThread(Action action);

  void scheduleOnUiThread(Action action, int timeout);

  void cancelAction(Action action);
}
