/*
 * Chooses which of several ad units to show by walking them in the order they were added.
 * prepareNextAd either reports an already prepared ad through adReady or starts a walk from the
 * first unit. tryRequestNextAd steps forward, skipping units that are still requesting, lose the
 * show-rate roll, or are startup units once any unit has become current. It requests the next
 * eligible unit with a soft timeout that moves on to the following unit. Unit callbacks feed
 * received ads and failures back into the walk, and showPreparedAd shows one prepared unit and
 * hides the rest.
 */
package com.zenrolio.foundation.advertising.mediation;

import events.Action;
import events.Event;
import events.EventArgs;

import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.provider.IAdUnitLogic;
import com.zenrolio.foundation.advertising.provider.SimpleBannerAdUnitListener;
import com.zenrolio.foundation.util.StringHelper;
import com.zenrolio.foundation.logging.LogFacade;
import com.zenrolio.foundation.logging.LoggerFactory;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Random;

public class AdUnitMediator
    implements IAdUnitMediator
{
    private static final float MINIMUM_AD_DISPLAY_TIME_FACTOR = 0.666f;

    private static final LogFacade log;
    
    static
    {
        log = LoggerFactory.createLogger("AdUnitMediator");
    }

    /**
     * Idle means no search is running, Searching means a search is waiting for an ad, and
     * Displaying means showPreparedAd showed an ad. Only prepareNextAd leaves Displaying, by
     * resetting to Idle.
     */
    private enum AdState
    {
        Idle, Displaying, Searching,
    }

    private final IAdExecutionContext executionContext;
    private final IAdDiagnostics adDiagnostics;
    private final ArrayList<IAdUnitLogic> adUnits;
    private final IAdUsageLogger adUsageLogger;
    private final Random randomGenerator;
    
    private final Event<EventArgs> adReady;
    private final Event<IAdUnitLogic> adDisplayed;
    
    /**
     * Set by pauseAds and cleared by resumeAds. While it is set, searches stop and prepared ads
     * are not shown.
     */
    private boolean paused;
    private boolean adRequestsDisabled;
    /**
     * The unit most recently requested or taken from a pending ad. It is paused when another unit
     * replaces it. Once set it never returns to null here, which is what makes later startup units
     * be skipped.
     */
    private IAdUnitLogic currentRequestingUnit;

    /*
     * the request sequence number at the moment the currently displayed ad was shown.
     */
    private int adDisplayingRequestSequenceId;

    /*
     * this is used to keep track of how many requests we have initiated.
     */
    private int adRequestSequenceId;

    /*
     * index of the ad unit currently being requested; -1 before a search starts.
     */
    private int currentAd;

    private AdState adState;

    public AdUnitMediator(IAdUsageLogger adUsageLogger, 
                          IAdExecutionContext executionContext,
                          IAdDiagnostics adDiagnostics)
    {
        this.executionContext = executionContext;
        this.adDiagnostics = adDiagnostics;
        this.adUnits = new ArrayList<IAdUnitLogic>();
        this.adUsageLogger = adUsageLogger;
        this.randomGenerator = new Random(System.currentTimeMillis());
        this.adReady = new Event<EventArgs>();
        this.adDisplayed = new Event<IAdUnitLogic>();

        adState = AdState.Idle;
        currentAd = -1;
    }

    @Override
    public void add(final IAdUnitLogic adUnitLogic)
    {
        class MediatorListener
            extends SimpleBannerAdUnitListener
        {
            @Override
            public void onUpdateMediatedProviderStatus(Class<? extends AdUnitConfiguration> providerType,
                    String providerName, String message)
            {
                AdUnitMediator.this.handleUpdateMediatedProviderStatus(adUnitLogic, providerName, providerType,
                        message);
            }

            @Override
            public void onReceivedAd()
            {
                AdUnitMediator.this.handleReceivedAd(adUnitLogic);
            }

            @Override
            public void onAdFailure(String errorMessage)
            {
                AdUnitMediator.this.handleFailedToReceiveAd(adUnitLogic, errorMessage);
            }

            @Override
            public void onAdExpanded()
            {
                AdUnitMediator.this.handleAdExpanded(adUnitLogic);
            }

            @Override
            public void onAdCollapsed()
            {
                AdUnitMediator.this.handleAdCollapsed(adUnitLogic);
            }

        }

        adUnitLogic.addListener(new MediatorListener());

        // New units start hidden; only showPreparedAd makes a unit visible.
        adUnitLogic.hideAd(false);

        adUsageLogger.logAdUnitConfigured(adUnitLogic.getAdUnitId());

        adUnits.add(adUnitLogic);

        // Extends a walk that has already run past the old last unit, whatever adState is.
        // Example: two units and a finished walk leave currentAd at 2. Adding a third makes the
        // size 3, and 2 >= 2 holds. currentAd is set to 1, and tryRequestNextAd moves it to 2, the
        // new unit.
        if (currentAd >= adUnits.size() - 1)
        {
            // we already finished all request cycle, re-do them with the new ad unit
            currentAd = adUnits.size() - 2;
            tryRequestNextAd();
        }
    }

    @Override
    public Event<EventArgs> getAdReady()
    {
        return adReady;
    }

    @Override
    public Event<IAdUnitLogic> getAdDisplayed()
    {
        return adDisplayed;
    }
    
    @Override
    public void prepareNextAd()
    {
        // The diagnostics rows are cleared even when the method returns early below.
        adDiagnostics.beginPreparingAd();

        if (adUnits.isEmpty())
        {
            logSearchStatus(null, "No ad units are configured.");
            return;
        }

        if (adRequestsDisabled)
        {
            logSearchStatus(null, "Skipping ad request because ads are disabled (probably displaying an ad right now).");
            return;
        }

        // if we were searching, that means the ad was needed, log a missed cycle.
        if (adState == AdState.Searching)
        {
            adUsageLogger.logAdMissedCycle();
        }

        adState = AdState.Idle;

        // Any unit already holding a received ad ends the call. adReady is raised on the UI thread
        // 50 ms later rather than synchronously, and currentAd is left as it was.
        for (IAdUnitLogic adUnit : adUnits)
        {
            if (adUnit.hasPendingAd())
            {
                logSearchStatus(adUnit.getSettingsName(), "Found ad already prepared.");
                executionContext.scheduleOnUiThread(new Action()
                {
                    @Override
                    public void Invoke()
                    {
                        adReady.raise(AdUnitMediator.this, EventArgs.Empty);
                    }
                }, 50);
                return;
            }
        }

        log.info("Beginning search for next ad.");

        // -1 makes the increment in tryRequestNextAd start at unit 0.
        currentAd = -1;
        adState = AdState.Searching;
        tryRequestNextAd();
    }

    @Override
    public void showPreparedAd()
    {
        // While paused nothing is shown and the requesting unit is paused again. The prepared ad
        // stays pending for a later call.
        if (paused)
        {
            if (currentRequestingUnit != null)
            {
                currentRequestingUnit.pause();
            }

            logSearchStatus(null, "Not showing prepared ad because we are paused");
            return;
        }

        // prefer the first prepared non-static ad, else the last prepared static one
        IAdUnitLogic adUnitLogicToShow = null;
        for (IAdUnitLogic adUnit : adUnits)
        {
            if (adUnit.hasPendingAd())
            {
                adUnitLogicToShow = adUnit;
                if (!(adUnit.showDuringStartup()))
                {
                    break;
                }
            }
        }

        // show the one we found and hide all others
        if (adUnitLogicToShow != null)
        {
            for (IAdUnitLogic adUnit : adUnits)
            {
                // If an ad is already Displaying, the chosen unit is hidden like the others.
                // Calling this again without prepareNextAd in between therefore hides everything
                // instead of switching ads.
                if (adState != AdState.Displaying && adUnit == adUnitLogicToShow)
                {
                    showAdUnitLogic(adUnit);
                    adState = AdState.Displaying;
                    // Storing the current sequence number lets handleFailedToReceiveAd tell
                    // whether any request has started since this ad was shown.
                    adDisplayingRequestSequenceId = adRequestSequenceId;
                }
                else
                {
                    adUnit.hideAd(false);
                }
            }
        }
    }

    private void showAdUnitLogic(final IAdUnitLogic adUnitLogic)
    {
        String adProviderId = adUnitLogic.getAdUnitId();

        adUsageLogger.logAdLoaded(adProviderId);
        log.info("Displaying ad for %s", adProviderId);

        adUnitLogic.showAd();

        class AdDisplayedAction
            extends Action
        {
            @Override
            public void Invoke()
            {
                adDiagnostics.setCurrentlyDisplayingAd(adUnitLogic.getSettingsName(), AdUnitConfiguration
                        .getProviderName(adUnitLogic.getMediatedAdType()));

                adDisplayed.raise(this, adUnitLogic);
            }
        }
        // showAd runs on the caller's thread, while the diagnostics update and the adDisplayed
        // event, whose sender is this action, are deferred to the UI thread.
        executionContext.scheduleOnUiThread(new AdDisplayedAction());
    }

    @Override
    public void hideAds(boolean aboutToShowNext)
    {
        for (IAdUnitLogic adUnit : adUnits)
        {
            adUnit.hideAd(aboutToShowNext);
        }
    }

    @Override
    public void destroyAds()
    {
        for (IAdUnitLogic adUnit : adUnits)
        {
            adUnit.destroyAd();
        }
        // After this, searches find no units until add is called again; currentAd and adState are
        // not reset.
        adUnits.clear();
    }

    @Override
    public void pauseAds()
    {
        if (currentRequestingUnit != null)
        {
            currentRequestingUnit.pause();
        }

        paused = true;
    }

    @Override
    public void resumeAds()
    {
        if (currentRequestingUnit != null)
        {
            currentRequestingUnit.resume();
        }

        paused = false;
    }

    /**
     * Formats the message with the parameters, then sends the same text to the log and to the
     * diagnostics search row.
     */
    private void logSearchStatus(String settingsName, String message, Object... parameters)
    {
        String formattedMessage = StringHelper.format(message, parameters);
        log.info("%s - %s", formattedMessage, settingsName);
        adDiagnostics.setAdSearchStatus(settingsName, formattedMessage);
    }

    private void handleAdCollapsed(final IAdUnitLogic adUnitLogic)
    {
        String adProviderId = adUnitLogic.getAdUnitId();

        log.info("Collapsed ad for %s", adProviderId);
    }

    private void handleAdExpanded(final IAdUnitLogic adUnitLogic)
    {
        String adProviderId = adUnitLogic.getAdUnitId();

        adUsageLogger.logAdExpanded(adProviderId);
        log.info("Expanding ad for %s", adProviderId);
    }

    private void handleUpdateMediatedProviderStatus(final IAdUnitLogic adUnitLogic, String providerName,
            Class<? extends AdUnitConfiguration> configType, String message)
    {
        // An empty or null provider name falls back to the name derived from the configuration
        // type.
        if (StringHelper.isNullOrEmpty(providerName))
        {
            providerName = AdUnitConfiguration.getProviderName(configType);
        }

        log.debug("%s (%s) - %s", adUnitLogic.getSettingsName(), providerName, message);
        adDiagnostics.setAdProviderStatus(adUnitLogic.getSettingsName(), providerName, message);
    }

    private void handleFailedToReceiveAd(final IAdUnitLogic adUnitLogic, final String errorMessage)
    {
        log.info("Ad request failed for %s - %s", adUnitLogic.getSettingsName(), errorMessage);
        adDiagnostics.setAdProviderFailedStatus(adUnitLogic.getSettingsName(), errorMessage);

        // A failure restarts the walk in two cases: no request has started since the current ad
        // was shown, or a search is running and the failing unit is the one being requested.
        // Failures from any other unit are only reported.
        if (adDisplayingRequestSequenceId == adRequestSequenceId
                || (adState == AdState.Searching && currentRequestingUnit == adUnitLogic))
        {
            tryRequestNextAd();
        }
    }

    private void tryRequestNextAd()
    {
        if (paused)
        {
            logSearchStatus(null, "Ending ad search because we are paused");
            return;
        }

        // Every step bumps the sequence number, skips included. Any soft-timeout action scheduled
        // for an earlier request then sees a mismatch and does nothing.
        adRequestSequenceId++;
        currentAd++;

        int adIndex = currentAd;

        // Past the last unit the walk ends quietly. adState stays Searching until prepareNextAd,
        // or a late received ad from an earlier unit, changes it.
        if (adIndex >= adUnits.size())
        {
            return;
        }

        IAdUnitLogic adUnitLogic = adUnits.get(adIndex);
        String settingsName = adUnitLogic.getSettingsName();

        // A unit already holding an ad is treated as just received, which raises adReady if the
        // search is still running.
        if (adUnitLogic.hasPendingAd())
        {
            logSearchStatus(settingsName, "Displalying previously loaded ad (%d)", adIndex);
            setCurrentRequestingUnit(adUnitLogic);
            handleReceivedAd(adUnitLogic);
            return;
        }

        if (adUnitLogic.hasPendingRequest())
        {
            logSearchStatus(settingsName, "Skipping ad (%d) because it is still requesting", adIndex);
            tryRequestNextAd();
            return;
        }

        // Example: with showRate 0.25, a roll of 0.7 skips the unit and a roll of 0.1 requests it.
        // A rate of 1.0 or more never rolls.
        if (adUnitLogic.getShowRate() < 1.0f)
        {
            float randomValue = randomGenerator.nextFloat();

            if (randomValue >= adUnitLogic.getShowRate())
            {
                logSearchStatus(settingsName, "Skipping ad (%d) based on showRate", adIndex);
                tryRequestNextAd();
                return;
            }
        }

        // Startup units are requested only while no unit has yet become the current requesting
        // unit.
        if (adUnitLogic.showDuringStartup() && currentRequestingUnit != null)
        {
            logSearchStatus(settingsName, "Skipping ad (%d) because it's static", adIndex);
            tryRequestNextAd();
            return;
        }

        requestAdForAdUnitLogic(adUnitLogic);
    }

    private void requestAdForAdUnitLogic(final IAdUnitLogic adUnitLogic)
    {
        final String adProviderId = adUnitLogic.getAdUnitId();
        final String adSettingsName = adUnitLogic.getSettingsName();
        final int adUnitIndex = currentAd;
        final int currentAdRequestSequenceId = adRequestSequenceId;

        String searchModifier = adUnitLogic.getSearchModifier();

        logSearchStatus(adSettingsName, "Requesting ad %s(%d)",
                (StringHelper.isNullOrEmpty(searchModifier) ? "" : "with " + searchModifier + " "), adUnitIndex);
        setCurrentRequestingUnit(adUnitLogic);

        adUsageLogger.logAdRequested(adProviderId, searchModifier);
        adUnitLogic.requestAd();

        final int softTimeoutMillis = adUnitLogic.getSoftTimeoutSeconds() * 1000;

        // Held weakly so the scheduled action does not keep the unit reachable. A cleared
        // reference counts as no heartbeat and lets the timeout fire.
        final WeakReference<IAdUnitLogic> adUnitLogicReference = new WeakReference<IAdUnitLogic>(adUnitLogic);

        class TryRequestNextAdAction extends Action
        {
            @Override
            public void Invoke()
            {
                if (AdUnitMediator.this == null)
                {
                    return;
                }

                // ignore timeouts of an outdated request sequence
                if (currentAdRequestSequenceId != AdUnitMediator.this.adRequestSequenceId)
                {
                    return;
                }

                if (AdUnitMediator.this.adState != AdState.Searching)
                {
                    // we are done searching for ads at this time
                    return;
                }

                int timeSinceLastHeartbeatMS = -1;

                IAdUnitLogic adUnit = adUnitLogicReference.get();
                if (adUnit != null)
                {
                    timeSinceLastHeartbeatMS = adUnit.getTimeSinceLastHeartbeatMilliseconds();
                }

                // A recent heartbeat pushes the timeout back. Example: with a 10000 ms soft
                // timeout and a heartbeat 4000 ms ago, the same action is rescheduled 6000 ms
                // later. An age of -1, or 10000 ms or more, times out now.
                if (timeSinceLastHeartbeatMS >= 0 && timeSinceLastHeartbeatMS < softTimeoutMillis)
                {
                    logSearchStatus(adSettingsName, "Soft timeout delayed (%d)", adUnitIndex);
                    int timeMillisTillSoftTimeout = softTimeoutMillis - timeSinceLastHeartbeatMS;
                    executionContext.scheduleOnUiThread(this, timeMillisTillSoftTimeout);
                    return;
                }

                logSearchStatus(adSettingsName, "Soft timeout (%d)... trying next ad", adUnitIndex);
                adUsageLogger.logAdSoftTimeout(adProviderId);
                // Timing out does not abort the slow unit's request; it only moves the walk to the
                // next unit.
                tryRequestNextAd();
            }
        }

        executionContext.scheduleOnUiThread(new TryRequestNextAdAction(), softTimeoutMillis);

        // A startup unit does not hold up the walk: the next unit is tried at once. Because
        // currentRequestingUnit is now set, later startup units are skipped.
        if (adUnitLogic.showDuringStartup())
        {
            tryRequestNextAd();
        }
    }

    private void handleReceivedAd(final IAdUnitLogic adUnitLogic)
    {
        String settingsName = adUnitLogic.getSettingsName();

        // While an ad is Displaying, a received ad just stays pending for the next prepareNextAd.
        if (adState == AdState.Displaying)
        {
            logSearchStatus(settingsName, "Received ad while displaying ad... (will display later)");
            return;
        }

        int adUnitIndex = indexOfAdUnit(adUnitLogic);
        // A unit beyond the current walk position that answers early is held back. An earlier unit
        // that answers late is accepted, because lower indexes take priority.
        if (adUnitIndex > currentAd)
        {
            logSearchStatus(settingsName, "Received ad out of sequence... (will display later)");
            return;
        }

        logSearchStatus(settingsName, "Received ad");

        // Only a running search turns a received ad into adReady, and switching to Idle makes that
        // happen once per search.
        if (adState == AdState.Searching)
        {
            adState = AdState.Idle;
            adReady.raise(this, EventArgs.Empty);
        }
    }

    private int indexOfAdUnit(IAdUnitLogic adUnit)
    {
        return adUnits.indexOf(adUnit);
    }

    private void setCurrentRequestingUnit(IAdUnitLogic adUnit)
    {
        // Switching to a different unit pauses the previous one; selecting the same unit again
        // leaves it running.
        if (currentRequestingUnit != null && currentRequestingUnit != adUnit)
        {
            currentRequestingUnit.pause();
        }

        currentRequestingUnit = adUnit;
    }

    /**
     * The int cast drops the fraction: 30 s gives 19.98, so 19, and 1 s gives 0.
     */
    public static int getMinimumDisplayTime(int displayTimeS)
    {
        return (int) (displayTimeS * MINIMUM_AD_DISPLAY_TIME_FACTOR);
    }
}
