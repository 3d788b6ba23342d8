/*
 * Runs queued tasks one at a time from an idle-time worker. The constructor hands a QueueWorker to
 * the cancelable factory, and its runNext starts the head task through the TaskStarter only when
 * no task is running. Each started task gets a timer entry that logs a warning after 5000 ms. If
 * the task's result already carries an error by then, it logs an error instead. The completion
 * callback cancels that timer entry and clears currentTask, which lets the next runNext start the
 * following task.
 */
package com.zenrolio.foundation.tasks;

import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

import com.zenrolio.foundation.logging.LogFacade;
import com.zenrolio.foundation.logging.LoggerFactory;

import events.Callback;

public class IdleAsyncTaskQueue implements AsyncTaskQueue {
  public static boolean      enabled              = true;

  private static final LogFacade log            = LoggerFactory.createLogger( "IdleAsyncTaskQueue" );
  /**
   * Milliseconds a started task may run before ExecutionTimeoutTask logs about it.
   */
  private static final long  PERFORMANCE_LIMIT_TASK_ELAPSED_TIME = 5000; 

  private final TaskStarter        factory;

  /**
   * Scheduler of the Tasks. Encapsulates Idle functionality.
   */
  private final Cancelable                  scheduler;

  /**
   * Queue of the Tasks with names
   */
  private final LinkedList<NamedTask> queue;

  /**
   * Informs about completion of the current running task
   */
  private final Callback<TaskResult> completionHandler;

  /**
   * Result of the running task. Null means idle, and that is the only state in which runNext
   * starts another task.
   */
  private TaskResult    currentTask;

  private Timer timer;

  /**
   * Timeout entry for the current task. It is replaced on each start and cancelled in
   * onTaskCompleted.
   */
  private TimerTask timeoutTask;
  
  /**
   * Constructor that creates instance.
   * @param factory Task starter to use
   * @param cancelableFactory Cancelable factory to be used for scheduling task execution.
   */
  public IdleAsyncTaskQueue( TaskStarter factory, CancelableFactory cancelableFactory ) {

    scheduler = cancelableFactory.schedule(new QueueWorker());
    this.factory = factory;
    queue = new LinkedList<IdleAsyncTaskQueue.NamedTask>();
    timer = new Timer();
    completionHandler = new CompletionHandler();
  }

  private boolean isTaskRunning ()
  {
    return currentTask != null;
  }

  
  private class QueueWorker implements IdleWorker
  {
    @Override
    public boolean runNext ()
    {
      // While a task runs, nothing is started, but the return value still reports whether work
      // remains.
      if (!isTaskRunning() && !queue.isEmpty())
      {
        NamedTask task = queue.removeFirst();
        TaskResult taskResult = factory.startTask( task, completionHandler, task.getName() );
        // The timer thread runs this check after the limit unless completion cancels it first.
        timeoutTask = new ExecutionTimeoutTask(taskResult);
        timer.schedule( timeoutTask, PERFORMANCE_LIMIT_TASK_ELAPSED_TIME);
        currentTask = taskResult;
      }

      // This is true whenever tasks still wait, even while one runs. For example, with two queued
      // and none running, the first starts, one remains, and the method returns true. The next
      // call starts nothing and also returns true.
      return !queue.isEmpty();
    }
    
    @Override
    public String describe ()
    {
      return "IdleAsyncTaskQueue - remaining = " + queue.size() + ", isRunningTask = " + isTaskRunning();
    }    
  }

  static class ExecutionTimeoutTask extends TimerTask { 
    private final TaskResult taskResult;

    ExecutionTimeoutTask(TaskResult taskResult) {
      this.taskResult = taskResult;
    }

    @Override
    public void run () {
      // The error is read only when the limit fires, so the log level depends on whether an error
      // was recorded by then.
      Exception taskError = taskResult.getError();
      String logMessage = "Tasks execution time limit. Time for execution of the \"" + taskResult.getDescription() + "\" task is more then " + PERFORMANCE_LIMIT_TASK_ELAPSED_TIME + " millis";
      if (taskError != null)
        log.error( "IdleAsyncTaskQueue. " + logMessage, taskError );
      else
        log.warn( "IdleAsyncTaskQueue. " + logMessage );
    }
  }
  
  private class NamedTask implements Task
  {
    private Task task;
    private String name;
    
    public NamedTask(Task task, String name)
    {
      this.task = task;
      this.name = name;
    }

    @Override
    public void run ()
    {
      task.run();      
    }
    
    public String getName()
    {
      return name;
    }
  }
  
  class CompletionHandler implements Callback {

    public void Invoke (Object result) {
      // The raw Callback receives an Object, and the cast expects the starter to pass a
      // TaskResult.
      TaskResult taskResult = (TaskResult)result;
      onTaskCompleted( taskResult );
    }

    public void onTaskCompleted (TaskResult result) {
      // Cancelling stops the pending timeout log, and purge removes cancelled entries from the
      // timer. Clearing currentTask lets the next runNext start a task.
      timeoutTask.cancel();
      timer.purge();
      currentTask = null;
    }
  }
}
