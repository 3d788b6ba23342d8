package com.zenrolio.foundation.tasks;

/**
 * Enables objects within application to create schedulable resources which could be canceled using {@link Cancelable} interface.
 */
public interface CancelableFactory {

  /**
   * Schedules resource for specified worker.
   * 
   * @param worker - worker to schedule.
   * @return Cancelable resource, through which scheduled worker could be canceled
   */
  Cancelable schedule (IdleWorker worker);
}
