package com.zenrolio.foundation.tasks;

/**
 * Result of a task started through TaskStarter; the queue treats a non-null instance as the
 * running task until the completion callback arrives.
 */
public interface TaskResult {
  /**
   * An exception thrown during task execution, if any.
   * <p/>
   * <value>null</value> if no exception has been thrown during task execution.
   */
  Exception getError ();

  /**
   * Returns description of the Task
   */
  String getDescription ();
}
