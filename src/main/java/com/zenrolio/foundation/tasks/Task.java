package com.zenrolio.foundation.tasks;

/**
 * Interface which is used by tasks scheduler
 */
public interface Task {
  /**
   * Defines an action which will be performed by scheduler.
   */
  public void run ();
}
