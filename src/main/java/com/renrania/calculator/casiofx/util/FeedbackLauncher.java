/*
 * Thin wrappers over the foundation library. launch and sendFeedback both open a mail to the
 * address in the feedback_email string resource, and getVersionName reads the installed package's
 * version name.
 */
package com.renrania.calculator.casiofx.util;

import android.content.Context;

import com.renrania.calculator.casiofx.R;
import com.zenrolio.foundation.android.userinteraction.feedback.FeedbackIntents;
import com.zenrolio.foundation.android.util.PackageUtils;

/**
 * Opens the feedback mail and gives the version shown with it.
 */
public class FeedbackLauncher {

    public static String getVersionName(Context context) {
        return PackageUtils.getVersionName(context);
    }

    public static void sendFeedback(Context context) {
        FeedbackIntents.sendFeedbackEmail(context, context.getString(R.string.feedback_email));
    }

    public static void launch(Context context) {
        sendFeedback(context);
    }
}
