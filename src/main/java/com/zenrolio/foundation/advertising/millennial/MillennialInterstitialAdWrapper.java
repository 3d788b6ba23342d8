/*
 * Holds one SDK InterstitialAd for a single placement, plus the activity used both to load and to
 * show it. The expected order is: create (which ensures the SDK is initialized), then setListener,
 * requestNewAd, and finally show. Checked MMException errors from instance creation and from
 * showing are rethrown unchecked, so callers need no throws clauses. User targeting is applied
 * through MillennialAdWrapper when the wrapper is constructed.
 */
package com.zenrolio.foundation.advertising.millennial;

import android.app.Activity;

import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.logging.LogFacade;
import com.zenrolio.foundation.logging.LoggerFactory;
import com.zenrolio.foundation.util.StringHelper;
import com.millennialmedia.InterstitialAd;
import com.millennialmedia.MMException;

public class MillennialInterstitialAdWrapper
{
    private static final LogFacade log = LoggerFactory.createLogger("MillennialInterstitialAdWrapper");
    private final InterstitialAd interstitialAds;
    /**
     * Kept for the whole life of the wrapper, because both load and show need an activity.
     */
    private final Activity activity;

    private MillennialInterstitialAdWrapper(Activity activity, String placementId,
        IUserTargetingInformation userTargetingInformation)
    {
        this.activity = activity;

        try
        {
            // createInstance can throw the checked MMException. It is rethrown as a
            // RuntimeException, so construction either fails outright or leaves the final field
            // set.
            interstitialAds = InterstitialAd.createInstance(placementId);
        }
        catch (MMException e)
        {
            throw new RuntimeException(e);
        }

        // Configure user targeting.
        MillennialAdWrapper.configureUserTargetingInformation(userTargetingInformation, "MillennialLocationTest");
    }

    public static MillennialInterstitialAdWrapper create(Activity activity, String placementId, IUserTargetingInformation userTargetingInformation)
    {
        // MillennialAdWrapper initialization must run before the constructor creates the SDK
        // instance.
        MillennialAdWrapper.ensureInitialized();

        // Instantiate the adWrapper.
        return new MillennialInterstitialAdWrapper(activity, placementId, userTargetingInformation);
    }

    public void requestNewAd()
    {
        // The second argument is left null. Results come only through the listener set with
        // setListener.
        interstitialAds.load(activity, null);
    }

    public static String formatFailureMessage(InterstitialAd.InterstitialErrorStatus errorStatus)
    {
        String cause = errorStatus.getDescription();
        // A null description is replaced so the message is always complete. For example, it reads
        // "Failed to receive interstitial ad with cause (unknown)".
        if (cause == null)
        {
            cause = "(unknown)";
        }

        return StringHelper.concat("Failed to receive interstitial ad with cause ", cause);
    }

    public void setListener(InterstitialAd.InterstitialListener interstitialAdListener)
    {
        interstitialAds.setListener(interstitialAdListener);
    }

    public void destroy()
    {
    }

    public boolean expired()
    {
        // Answered by the SDK instance, so it reflects the state of the most recently loaded ad.
        return interstitialAds.hasExpired();
    }

    public void show()
    {
        try
        {
            // Shows in the stored activity. An MMException becomes a RuntimeException.
            interstitialAds.show(activity);
        }
        catch (MMException e)
        {
            throw new RuntimeException(e);
        }

    }

    public String getSearchModifier()
    {
        // Taken from a static on MillennialAdWrapper, not from this instance, so the value does
        // not depend on the placement.
        return MillennialAdWrapper.getEffectiveSearchModifier();
    }
}
