/*
 * Routes every activity start overload through UnwantedStartActivityDetector and calls the
 * FragmentActivity version only when the detector agrees.
 */
package com.zenrolio.foundation.android;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Activity base that only starts activities allowed by {@link UnwantedStartActivityDetector}.
 */
public abstract class BaseFragmentActivity extends FragmentActivity
{
    /**
     * A refused start is dropped without an exception, so the caller cannot tell it apart from a
     * successful start.
     */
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

    /**
     * A refused request never reaches the framework, so no onActivityResult arrives for that
     * request code.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode)
    {
        if (UnwantedStartActivityDetector.getInstance().canStartActivity(intent))
        {
            super.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options)
    {
        if (UnwantedStartActivityDetector.getInstance().canStartActivity(intent))
        {
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    /**
     * The whole array is refused if any intent in it is refused, including a null one; an empty
     * array passes.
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
    public void startActivities(Intent[] intents, Bundle options)
    {
        if (UnwantedStartActivityDetector.getInstance().canStartActivities(intents))
        {
            super.startActivities(intents, options);
        }
    }
}
