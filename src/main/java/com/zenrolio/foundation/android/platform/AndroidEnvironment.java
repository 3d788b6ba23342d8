/*
 * Android layer of the platform. It binds the framework's abstract services to Android types in
 * the container, routes log calls to android.util.Log, and reports whether the build is
 * debuggable, whether the caller is on the main thread, and a readable device name.
 * registerComponents calls the superclass first and then adds its own registrations on top.
 * install hands a new instance to the inherited initialize.
 */
package com.zenrolio.foundation.android.platform;

import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Looper;
import android.util.Log;

import com.zenrolio.foundation.android.BaseApplication;
import com.zenrolio.foundation.android.filesystem.AndroidFileSystem;
import com.zenrolio.foundation.android.json.AndroidJsonParser;
import com.zenrolio.foundation.android.net.DownloadException;
import com.zenrolio.foundation.android.net.HttpDownloader;
import com.zenrolio.foundation.android.xml.XmlPullFactoryProvider;
import com.zenrolio.foundation.config.ConfigSource;
import com.zenrolio.foundation.container.ManagedContainer;
import com.zenrolio.foundation.dependency.Dependency;
import com.zenrolio.foundation.platform.BasePlatform;
import com.zenrolio.foundation.logging.sink.LogSink;
import com.zenrolio.foundation.ratings.KeyValueStore;
import com.zenrolio.foundation.xml.XmlChildLookup;
import com.zenrolio.foundation.support.Capability;
import com.zenrolio.foundation.support.DefaultMarker;
import com.zenrolio.foundation.support.Feature;
import com.zenrolio.foundation.support.Formatter;
import com.zenrolio.foundation.support.Marker;
import com.zenrolio.foundation.tasks.AsyncTaskQueue;
import com.zenrolio.foundation.tasks.CancelableFactory;
import com.zenrolio.foundation.tasks.IdleAsyncTaskQueue;
import com.zenrolio.foundation.tasks.TaskStarter;
import com.zenrolio.foundation.util.StringHelper;

public class AndroidEnvironment extends BasePlatform {

    /**
     * Cached result of the debuggable-flag check; it stays null until isLoggingEnabled first reads
     * the application info.
     */
    private Boolean debuggable;

    @Override
    public void registerComponents(ManagedContainer container) {
        super.registerComponents(container);

        container.register(HandlerScheduler.class).registerType(
                MainThreadScheduler.class);

        // LogSink is registered as an alias of HandlerScheduler rather than as its own type, so it
        // is looked up through the HandlerScheduler registration above.
        container.register(LogSink.class).registerAlias(
                HandlerScheduler.class);

        container.register(Capability.class)
                .registerType(NetworkStatus.class);

        container.register(AsyncTaskQueue.class).registerType(
                IdleAsyncTaskQueue.class);

        // TaskFactory takes a CancelableFactory in its constructor; IdleServiceFactory is the type
        // registered for that interface just below.
        container.register(TaskStarter.class).registerType(
                TaskFactory.class);

        container.register(CancelableFactory.class).registerType(
                IdleServiceFactory.class);

        container.register(Formatter.class).registerType(HttpDownloader.class);

        container.register(Feature.class).registerType(
                DownloadException.class);


        container.register(Marker.class).registerType(DefaultMarker.class);

        container.register(XmlChildLookup.class).registerType(XmlPullFactoryProvider.class);
        container.register(Dependency.class).registerType(AndroidFileSystem.class);

        container.register(KeyValueStore.class).registerType(PreferencesStorage.class);
        container.register(ConfigSource.class).registerType(AndroidJsonParser.class);
    }

    @Override
    public void log(String context, String category, String severity,
            String message, Object... arguments) {
        // The message goes through the formatter only when arguments are given, so a message
        // without arguments passes through unchanged.
        if (arguments.length > 0) {
            message = StringHelper.format(message, arguments);
        }
        // A non-empty category is appended to the text, and context becomes the Log tag.
        if (!StringHelper.isNullOrEmpty(category)) {
            message += " (context: " + category + ")";
        }

        // Matching is exact and case-sensitive: INFO maps to info, ERROR and FATAL to error, WARN
        // to warn, and anything else, such as "warn" or "DEBUG", to debug. severity must not be
        // null, since equals is called on it.
        if (severity.equals("INFO")) {
            Log.i(context, message);
        }
        else if (severity.equals("ERROR")||severity.equals("FATAL")) {
            Log.e(context, message);
        }
        else if (severity.equals("WARN")) {
            Log.w(context, message);
        }
        else {
            Log.d(context, message);
        }
    }

    @Override
    public boolean isLoggingEnabled() {
        if (debuggable == null) {
            // Read once from the application's FLAG_DEBUGGABLE bit, so logging is on only for
            // debuggable builds.
            debuggable = (BaseApplication.getInstance().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }

        return debuggable;
    }

    @Override
    public boolean isAvailable() {
        // True only on the thread whose Looper is the main looper. Any other thread gets false,
        // whether or not it has its own Looper.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    @Override
    public String getPlatformName() {
        final String manufacturer = (Build.MANUFACTURER == null) ? "" : Build.MANUFACTURER;
        String model = (Build.MODEL == null) ? "" : Build.MODEL;
        // The manufacturer is prefixed unless the model already starts with it, ignoring case. For
        // example, maker "abc" with model "X1" gives "abc X1", while model "abc phone" is left as
        // it is.
        if (!StringHelper.isNullOrEmpty(manufacturer) && !model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            model = manufacturer + " " + model;
        }
        // Only the first character is capitalised, so the results become "Abc X1" and "Abc phone".
        // When both fields are null or empty, the result is "".
        return (model.length() > 0) ? model.substring(0, 1).toUpperCase() + model.substring(1) : model;
    }


    public static void install() {
        initialize(new AndroidEnvironment());
    }
}
