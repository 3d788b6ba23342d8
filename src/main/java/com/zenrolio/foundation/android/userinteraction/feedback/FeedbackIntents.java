/*
 * Builds and launches Android intents for feedback email and other activity starts.
 * sendFeedbackEmail fills a send intent with the app label, version and device details, then hands
 * it to startIntent. startIntent registers the intent with UnwantedStartActivityDetector before
 * starting it, and logs any failure instead of throwing. startIntentForResult registers the same
 * way, but exceptions from startActivityForResult reach its caller.
 */
package com.zenrolio.foundation.android.userinteraction.feedback;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import com.zenrolio.foundation.android.UnwantedStartActivityDetector;
import com.zenrolio.foundation.android.market.AppStoreIntent;
import com.zenrolio.foundation.android.util.PackageUtils;
import com.zenrolio.foundation.logging.LogFacade;
import com.zenrolio.foundation.logging.LoggerFactory;
import com.zenrolio.foundation.platform.BasePlatform;

import java.util.Locale;

public class FeedbackIntents
{
    public static boolean canResolveIntent(Context context, Intent intent)
    {
        PackageManager packageManager = context.getPackageManager();

        // resolveActivity yields null when no installed activity matches, so false means starting
        // this intent would find no handler.
        ComponentName componentName = intent.resolveActivity(packageManager);

        return (componentName != null);
    }

    public static void sendFeedbackEmail(Context context, String emailAddress)
    {
        sendFeedbackEmail(context, emailAddress, FeedbackType.FEEDBACK);
    }

    public static void sendFeedbackEmail(Context context, String emailAddress, FeedbackType type)
    {
        String appName = PackageUtils.getAppLabel(context);

        String appVersion = PackageUtils.getVersionName(context);
        // The subject resource is a format string filled with the app name and then the version,
        // so each FeedbackType string must take two arguments in that order.
        String emailSubject = String.format(context.getString(type.getSubjectResId()), appName, appVersion);

        // Gives the body a first line such as "Android <release> <model>" built from Build fields,
        // formatted in the device's default locale.
        String osVersion = String.format(Locale.getDefault(), "Android %s %s\n", Build.VERSION.RELEASE, Build.MODEL);

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("plain/text");

        intent.putExtra(Intent.EXTRA_EMAIL, new String[] {emailAddress});
        intent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
        intent.putExtra(Intent.EXTRA_TEXT, osVersion);
        // NEW_TASK lets the activity start from a non-Activity Context, such as an application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        startIntent(context, intent);
    }

    public static void startIntent(Context context, Intent intent)
    {
        LogFacade logger = LoggerFactory.createLogger("IntentUtils");
        // Catches Throwable so that a missing handler or any other failure is logged to both
        // loggers and never propagates to the caller.
        try
        {
            UnwantedStartActivityDetector.getInstance().allowStartActivity(intent);
            context.startActivity(intent);
        }
        catch (Throwable t)
        {
            logger.error((Object) "Failed to start intent", t);
            BasePlatform.getInstance().getLogger().logError("Failed to start intent", t);
        }
    }

    public static void startIntentForResult(Activity activity, Intent intent, int requestCode)
    {
        UnwantedStartActivityDetector.getInstance().allowStartActivity(intent);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startAppStoreIntent(Context context, AppStoreIntent intent)
    {
        startIntent(context, intent);
    }
}
