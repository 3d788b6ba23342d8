/*
 * Tracks whether the app is visible and in the foreground by counting activity lifecycle callbacks
 * in static counters shared by every instance. Started versus stopped counts give visibility, and
 * resumed versus paused counts give foreground state. Each of the four counting callbacks logs the
 * new state and then runs every registered listener. Listeners take no arguments and read the
 * state back through the static query methods.
 */
package com.zenrolio.foundation.android;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.zenrolio.foundation.platform.BasePlatform;
import com.zenrolio.foundation.logging.LogFacade;
import com.zenrolio.foundation.logging.LoggerFactory;

import java.util.ArrayList;
import java.util.List;

@TargetApi(14)
public class BackgroundStateLifecycleHandler implements Application.ActivityLifecycleCallbacks
{
    /**
     * Counts only ever increase and state comes from comparing pairs: three resumes and two pauses
     * mean one activity is still resumed, so the app is in the foreground.
     */
    private static int resumedCount;
    private static int pausedCount;
    private static int startedCount;
    private static int stoppedCount;

    private static LogFacade logger = LoggerFactory.createLogger2("BackgroundStateLifecycleHandler");
    private static List<Runnable> stateListeners = new ArrayList<Runnable>();

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState)
    {
    }

    @Override
    public void onActivityDestroyed(Activity activity)
    {
    }

    @Override
    public void onActivityResumed(Activity activity)
    {
        ++resumedCount;
        logState("application is in foreground: " + (resumedCount > pausedCount));
        notifyListeners();
    }

    @Override
    public void onActivityPaused(Activity activity)
    {
        ++pausedCount;
        logState("application is in foreground: " + (resumedCount > pausedCount));
        notifyListeners();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState)
    {
    }

    @Override
    public void onActivityStarted(Activity activity)
    {
        ++startedCount;
        logState("application is visible: " + (startedCount > stoppedCount));
        notifyListeners();
    }

    @Override
    public void onActivityStopped(Activity activity)
    {
        ++stoppedCount;
        logState("application is visible: " + (startedCount > stoppedCount));
        notifyListeners();
    }

    /**
     * Two starts and one stop give 2 > 1, so the app is visible; equal counts mean every started
     * activity has stopped.
     */
    public static boolean isVisible()
    {
        return startedCount > stoppedCount;
    }

    public static boolean isInForeground()
    {
        return resumedCount > pausedCount;
    }

    /**
     * Runs the listener once right away, so it sees the current state before any later lifecycle
     * change.
     */
    public static void addListener(Runnable listener)
    {
        stateListeners.add(listener);
        listener.run();
    }

    private void notifyListeners()
    {
        for (Runnable listener : stateListeners)
        {
            listener.run();
        }
    }

    private void logState(String message)
    {
        if (BasePlatform.getInstance().isLoggingEnabled())
        {
            logger.info(message);
        }
    }
}
