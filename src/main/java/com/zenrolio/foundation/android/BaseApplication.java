/*
 * Publishes itself as a static singleton and, in onCreate, wires the usage sink, store details,
 * activity-start filtering and lifecycle tracking. Memory and configuration callbacks are
 * forwarded to a list of component callbacks. Every activity start made through the application
 * context is first checked by UnwantedStartActivityDetector and silently dropped if refused.
 * Handlers registered through addExceptionHandler are consulted for throwables that escape the
 * main looper. The first registration installs a nested loop that keeps the main thread running
 * when a handler consumes the error, and otherwise marks the failure on the state tracker.
 */
package com.zenrolio.foundation.android;

import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.zenrolio.foundation.android.market.StoreBase;
import com.zenrolio.foundation.android.platform.AndroidEnvironment;
import com.zenrolio.foundation.android.platform.PreferencesStorage;
import com.zenrolio.foundation.android.appstate.AppStateKeys;
import com.zenrolio.foundation.android.appstate.AppStateTracker;
import com.zenrolio.foundation.platform.BasePlatform;
import com.zenrolio.foundation.usage.UsageSink;
import com.zenrolio.foundation.util.ObjectUtils;
import com.zenrolio.foundation.logging.LogFacade;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public abstract class BaseApplication extends Application
{
    private AppStateTracker lifecycleManager;
    /**
     * Set in the constructor, so getInstance returns null only before the application object is
     * built.
     */
    private static BaseApplication instance;
    private static LogFacade logger;
    private final List<ComponentCallbacks> componentCallbacks;
    private final ArrayList<ExceptionHandler> exceptionHandlers;
    private boolean exceptionHandlerInstalled;

    public static BaseApplication getInstance()
    {
        return instance;
    }

    /**
     * Reads the sink from BasePlatform rather than calling createSettings.
     */
    public static UsageSink getSettings()
    {
        return BasePlatform.getInstance().getLogger();
    }

    /**
     * The logger is stored statically before AndroidEnvironment.install runs, and instance is
     * assigned last, after the callback and handler lists exist.
     */
    protected BaseApplication(LogFacade logger)
    {
        BaseApplication.logger = logger;

        AndroidEnvironment.install();

        logger.info("Constructing application");
        componentCallbacks = new LinkedList<ComponentCallbacks>();
        exceptionHandlers = new ArrayList<ExceptionHandler>();
        instance = this;
    }

    protected abstract UsageSink createSettings();

    protected AppStateKeys.KeyProvider createLifecycleFactory()
    {
        return new AppStateTracker.DefaultKeyProvider();
    }

    @Override
    public void onCreate()
    {
        logger.debug("OnCreate %d", hashCode());
        // The subclass's usage sink is handed to AndroidEnvironment before super.onCreate runs.
        AndroidEnvironment.setLogger(createSettings());
        super.onCreate();
        logger.debug("OnCreate Completed %d", hashCode());

        StoreBase.setStoreName(getVersionName());
        StoreBase.setPackageName(getAppPackageName());

        // Lets the app's own launch intent through even without recent user interaction. Any
        // exception thrown here, such as when the package has no launch intent, is caught and
        // logged by the detector, and the filter then counts as not accepting.
        UnwantedStartActivityDetector.getInstance().addWhitelistFilter(new IntentWhitelistFilter()
            {
                @Override
                public boolean accept(Intent intent)
                {
                    // Allow intents that match this app's launch intent
                    Intent defaultIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
                    return ObjectUtils.areEqual(intent.getAction(), defaultIntent.getAction())
                           && ObjectUtils.areEqual(intent.getComponent(), defaultIntent.getComponent());
                }
            });

        // Activity lifecycle callbacks exist only from API 14. Below that, visibility is not
        // tracked and isApplicationVisible falls back to true.
        if (Build.VERSION.SDK_INT >= 14)
        {
            registerActivityLifecycleCallbacks(new BackgroundStateLifecycleHandler());
        }

        lifecycleManager = new AppStateTracker(new PreferencesStorage(), createLifecycleFactory());
        // The tracker is built from preferences storage and the key provider returned by
        // createLifecycleFactory, which subclasses may override. recordLaunch runs only after that
        // setup.
        lifecycleManager.recordLaunch();

        if (BasePlatform.getInstance().isLoggingEnabled() && Build.VERSION.SDK_INT >= 19)
        {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    public boolean isApplicationVisible()
    {
        if (Build.VERSION.SDK_INT >= 14)
            return BackgroundStateLifecycleHandler.isVisible();
        else
            return true;
    }

    @Override
    public void onLowMemory()
    {
        logger.info("OnLowMemory %d", hashCode());
        super.onLowMemory();
        // Callbacks run in list order, after the framework's own handling.
        for (ComponentCallbacks callbacks : componentCallbacks)
        {
            callbacks.onLowMemory();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        for (ComponentCallbacks callbacks : componentCallbacks)
        {
            callbacks.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onTerminate()
    {
        logger.debug("OnTerminate %d", hashCode());
        super.onTerminate();
    }

    public String getVersionName()
    {
        return getPackageInfo().versionName;
    }

    protected String getAppPackageName()
    {
        return getPackageName();
    }

    /**
     * On NameNotFoundException an empty PackageInfo is returned, so getVersionName yields null
     * instead of throwing.
     */
    private PackageInfo getPackageInfo()
    {
        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo;
        try
        {
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
            packageInfo = new PackageInfo();
        }
        return packageInfo;
    }

    /**
     * Handlers are kept in call order and read on every exception, so handlers added after
     * installation also take effect. Only the first call posts the recovery loop; later calls just
     * append.
     */
    public void addExceptionHandler(ExceptionHandler handler)
    {
        exceptionHandlers.add(handler);
        if (exceptionHandlerInstalled)
            return;
        exceptionHandlerInstalled = true;

        Handler uiHandler = new Handler(Looper.getMainLooper());
        // Posted at the front of the main queue so the nested Looper.loop starts before other
        // pending messages. From then on, main-thread messages are dispatched inside this
        // runnable's try blocks.
        uiHandler.postAtFrontOfQueue(new Runnable()
            {
                @Override
                public void run()
                {
                    // Re-enter the main looper after every exception a handler consumed
                    boolean exit = false;
                    // When a handler consumes a throwable, Looper.loop is called again and the
                    // thread carries on with the next message. When none does, the tracker records
                    // the crash and the throwable escapes. RuntimeException and Error escape as
                    // they are; other exceptions are wrapped in a RuntimeException.
                    while (!exit)
                    {
                        try
                        {
                            Looper.loop();
                        }
                        catch (RuntimeException ex)
                        {
                            if (!handleException(ex))
                            {
                                lifecycleManager.markExceptionThrown();
                                throw ex;
                            }
                        }
                        catch (Error ex)
                        {
                            if (!handleException(ex))
                            {
                                lifecycleManager.markExceptionThrown();
                                throw ex;
                            }
                        }
                        catch (Exception ex)
                        {
                            if (!handleException(ex))
                            {
                                lifecycleManager.markExceptionThrown();
                                throw new RuntimeException("Propagating unhandled exception in main thread", ex);
                            }
                        }
                    }
                }
            });
    }

    /**
     * Asks the handlers in order and stops at the first that returns true; with no handlers the
     * result is false.
     */
    private boolean handleException(Throwable e)
    {
        for (ExceptionHandler handler : exceptionHandlers)
        {
            if (handler.handleException(e))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * As in the other start overrides, a refused start returns without starting anything and
     * without throwing. For arrays, one refused intent blocks the whole batch.
     */
    @Override
    public void startActivities(Intent[] intents)
    {
        if (UnwantedStartActivityDetector.getInstance().canStartActivities(intents))
        {
            super.startActivities(intents);
        }
    }

    @Override
    public void startActivity(Intent intent)
    {
        if (UnwantedStartActivityDetector.getInstance().canStartActivity(intent))
        {
            super.startActivity(intent);
        }
    }

    @Override
    public void startActivity(Intent intent, Bundle options)
    {
        if (UnwantedStartActivityDetector.getInstance().canStartActivity(intent))
        {
            super.startActivity(intent, options);
        }
    }

    @Override
    public void startActivities(Intent[] intents, Bundle options)
    {
        if (UnwantedStartActivityDetector.getInstance().canStartActivities(intents))
        {
            super.startActivities(intents, options);
        }
    }
}
