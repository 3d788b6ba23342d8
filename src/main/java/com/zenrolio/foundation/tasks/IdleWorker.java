package com.zenrolio.foundation.tasks;

/**
 * Implements task actions for Idle Threads.
 */
public interface IdleWorker {

  /**
   * Performs next job associated with this thread if exists.
   * 
   * @return <code>true</code> if there are potentially more jobs to run.
   */
  public boolean runNext ();

  /**
   * Returns worker description (used mostly for debugging purposes)
   * 
   * @return Description of worker current state
   */
  public String describe ();
}
