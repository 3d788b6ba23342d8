/*
 * Decides whether an activity start may go ahead. An intent passes when it carries the allow
 * extra, when the user interacted within the last 40 seconds, or when a whitelist filter accepts
 * it. Refused starts are logged, and also shown in a toast when platform logging is enabled. One
 * lazily built instance holds the filters, while the interaction time and window are static.
 */
package com.zenrolio.foundation.android;

import android.content.Intent;
import android.os.SystemClock;
import android.widget.Toast;

import com.zenrolio.foundation.platform.BasePlatform;
import com.zenrolio.foundation.logging.LogFacade;
import com.zenrolio.foundation.logging.LoggerFactory;

import java.util.ArrayList;

public class UnwantedStartActivityDetector
{
    private static final LogFacade logger = LoggerFactory.createLogger2("UnwantedStartActivityDetector");
    private static UnwantedStartActivityDetector instance = null;
    private final ArrayList<IntentWhitelistFilter> whitelistFilters = new ArrayList<IntentWhitelistFilter>();
    /**
     * Both stay 0 until recordUserInteraction runs, so the time test in shouldAllowIntent fails
     * and only the extra or a filter can allow a start.
     */
    private static long lastInteractionTime;
    private static long interactionWindowMs;
    private boolean filteringDisabled;

    public static UnwantedStartActivityDetector getInstance()
    {
        if (instance == null)
        {
            instance = new UnwantedStartActivityDetector();
        }
        return instance;
    }

    private UnwantedStartActivityDetector()
    {
    }

    /**
     * Example: called at elapsed time 100000 ms, a start at 130000 passes because 100000 + 40000 >
     * 130000, while one at 150000 needs a filter or the extra.
     */
    public void recordUserInteraction()
    {
        lastInteractionTime = SystemClock.elapsedRealtime();
        interactionWindowMs = 40 * 1000;
    }

    public boolean canStartActivity(Intent intent)
    {
        return shouldAllowIntent(intent);
    }

    /**
     * Stops at the first refused intent; an empty array returns true.
     */
    public boolean canStartActivities(Intent[] intents)
    {
        boolean allow = true;
        for (Intent intent : intents)
        {
            if (shouldAllowIntent(intent))
            {
                allow = true;
            }
            else
            {
                allow = false;
                break;
            }
        }
        return allow;
    }

    public void addWhitelistFilter(IntentWhitelistFilter filter)
    {
        whitelistFilters.add(filter);
    }

    /**
     * Marks the intent itself, so shouldAllowIntent lets it through regardless of interaction time
     * or filters.
     */
    public void allowStartActivity(Intent intent)
    {
        intent.putExtra("allow_start_activity", true);
    }

    private boolean shouldAllowIntent(Intent intent)
    {
        boolean allow = false;
        if (intent == null)
        {
            logger.warn("Received NULL intent!");
        }
        else if (filteringDisabled || intent.getBooleanExtra("allow_start_activity", false))
        {
            allow = true;
        }
        else
        {

            boolean accepted = false;
            // Filters run in order until one accepts. A filter that throws is logged and counts as
            // not accepting, because accepted can only be true here if the loop had already
            // broken.
            for (IntentWhitelistFilter filter : whitelistFilters)
            {
                try
                {
                    accepted = filter.accept(intent);
                }
                catch (Exception e)
                {
                    logger.error("Failed checking whitelist filter for intent: " + intent.toString(), e);
                }

                if (accepted)
                {
                    break;
                }
            }

            if (lastInteractionTime + interactionWindowMs > SystemClock.elapsedRealtime())
            {
                allow = true;
            }
            else
            {
                allow = false;
            }

            // The filters are consulted even when the time window already allows the start.
            allow |= accepted;

            if (!allow)
            {
                // The log gives how long ago the last interaction was, or says none was recorded
                // while the time is still 0.
                String info = lastInteractionTime == 0 ? "no user interaction" : (SystemClock.elapsedRealtime() - lastInteractionTime)
                              + "ms since last user interaction";
                logger.error("Starting intent blocked (%s).\nIntent: %s", info, intent.toString());

                if (BasePlatform.getInstance().isLoggingEnabled())
                {
                    Toast.makeText(BaseApplication.getInstance(), "Starting intent blocked.\nIntent: " + intent.toString(),
                            Toast.LENGTH_LONG).show();
                }
            }
        }
        return allow;
    }
}
