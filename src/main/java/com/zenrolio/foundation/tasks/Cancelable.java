package com.zenrolio.foundation.tasks;

/**
 * Represents schedulable resource which could be canceled.
 */
public interface Cancelable {

  /**
   * Cancels schedulable resource
   */
  void cancel ();
}
