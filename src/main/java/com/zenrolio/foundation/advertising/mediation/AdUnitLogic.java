/*
 * Wraps one IAdUnit with the bookkeeping the mediator needs: whether a received ad is waiting to
 * be shown, and whether a request is still outstanding. A listener registered in the constructor
 * sets those flags when the unit reports an ad or a failure. requestAd sets the request flag and
 * records the request time. hasPendingRequest expires and aborts requests older than the hard
 * limit. The remaining getters delegate straight to the wrapped unit.
 */
package com.zenrolio.foundation.advertising.mediation;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.provider.IAdUnit;
import com.zenrolio.foundation.advertising.provider.IAdUnitLogic;
import com.zenrolio.foundation.advertising.provider.IBannerAdUnitListener;
import com.zenrolio.foundation.advertising.provider.SimpleBannerAdUnitListener;
import com.zenrolio.foundation.time.Clock;
import com.zenrolio.foundation.logging.LogFacade;
import com.zenrolio.foundation.logging.LoggerFactory;

public class AdUnitLogic
    implements IAdUnitLogic
{
    /**
     * Hard limit on an outstanding request, separate from the configurable soft timeout: 45 * 1000
     * = 45000 ms.
     */
    private static final long REQUEST_TIMEOUT_MILLIS = 45 * 1000;
    private static final LogFacade log;
    
    static
    {
        log = LoggerFactory.createLogger("AdUnitLogic");
    }

    private boolean pendingAd;
    /**
     * Set from requestAd until the ad arrives or fails, the ad is destroyed, or hasPendingRequest
     * finds the request past the limit.
     */
    private boolean pendingRequest;
    private long requestTimeMillis;

    private final IAdUnit adUnit;
    private final String id;
    private final float showRate;
    private final int softTimeoutSeconds;
        
    private final String settingsName;
    
    public AdUnitLogic(IAdUnit adUnit, String id, float showRate, int softTimeoutSeconds, String settingsName)
    {
        this.adUnit = adUnit;
        this.id = id;
        this.showRate = showRate;
        this.softTimeoutSeconds = softTimeoutSeconds;
        this.settingsName = settingsName;

        // Declared inside the constructor so it can write this instance's flags. It is added
        // through addListener and so joins the wrapped unit's other listeners.
        class AdUnitListener
            extends SimpleBannerAdUnitListener
        {
            @Override
            public void onReceivedAd()
            {
                pendingAd = true;
                pendingRequest = false;
            }

            @Override
            public void onAdFailure(String message)
            {
                pendingAd = false;
                pendingRequest = false;
            }
        }
        
        addListener(new AdUnitListener());
    }

    @Override
    public float getShowRate()
    {
        return showRate;
    }

    @Override
    public String getSettingsName()
    {
        return settingsName;
    }
    

    @Override
    public void hideAd(boolean aboutToShowNext)
    {
        if (adUnit.isVisible())
        {
            log.debug("[ -- Hiding %s -- ]", id);
            adUnit.hideAd(aboutToShowNext);
        }
    }

    @Override
    public void showAd()
    {
        // Clearing the flag before showing means hasPendingAd no longer reports this ad as
        // waiting. The unit's showAd is forwarded even if it is already visible; only the log line
        // depends on visibility.
        pendingAd = false;
        if (!adUnit.isVisible())
        {
            log.debug("[ -- Showing %s -- ]", id);
        }

        adUnit.showAd();
    }

    @Override
    public void destroyAd()
    {
        try
        {
            // Flags are cleared first, so that even if abort or destroy throws, the mediator sees
            // no pending ad or request.
            pendingRequest = false;
            pendingAd = false;
            adUnit.abortAdRequest();
            adUnit.destroy();
            adUnit.getView().invalidate();
        }
        catch (Exception e)
        {
            log.error("destroyAd: Failed destroying ad for " + id, e);
        }
    }

    @Override
    public void pause()
    {
        adUnit.pause();
    }

    @Override
    public void resume()
    {
        adUnit.resume();
    }

    @Override
    public void requestAd()
    {
        try
        {
            // The flag and timestamp are set before the call, so a callback fired synchronously
            // from inside requestAd can still clear them.
            pendingRequest = true;
            requestTimeMillis = Clock.currentMillis();
            adUnit.requestAd();
        }
        catch (Exception e)
        {
            log.error("requestAd: Failed requesting ad for " + id, e);
            // A request that throws is turned into an ad failure on the unit instead of an
            // exception for the caller.
            adUnit.simulateAdFailure("requestAd failed immediately - " + e.toString());
        }
    }

    @Override
    public boolean hasPendingAd()
    {
        return pendingAd;
    }

    @Override
    public boolean hasPendingRequest()
    {
        boolean result = false;
        if (pendingRequest)
        {
            // Example: a request made 46000 ms ago exceeds 45000, so the flag is cleared, the
            // request is aborted and false is returned. At 30000 ms the request stays pending and
            // true is returned.
            long requestElapsedTimeMillis = Clock.currentMillis() - requestTimeMillis;
            if (requestElapsedTimeMillis > REQUEST_TIMEOUT_MILLIS)
            {
                pendingRequest = false;
                log.warn("Aborting request for ad unit '" + id + "'");
                // A failing abort is only logged, so the flag stays cleared and the caller still
                // gets false.
                try
                {
                    adUnit.abortAdRequest();
                }
                catch (RuntimeException e)
                {
                    log.error("Error aborting request for ad unit '" + id + "'", e);
                }
            }

            result = pendingRequest;
        }

        return result;
    }
    
    @Override
    public String getAdUnitId()
    {
        return id;
    }

    @Override
    public int getSoftTimeoutSeconds()
    {
        return softTimeoutSeconds;
    }

    @Override
    public Class<? extends AdUnitConfiguration> getMediatedAdType()
    {
        return adUnit.getMediatedAdType();
    }

    @Override
    public void addListener(IBannerAdUnitListener listener)
    {
        adUnit.addListener(listener);
    }

    @Override
    public int getDisplayTimeSeconds()
    {
        return adUnit.getDisplayTimeSeconds();
    }

    @Override
    public int getTimeSinceLastHeartbeatMilliseconds()
    {
        return adUnit.getTimeSinceLastHeartbeatMilliseconds();
    }

    @Override
    public boolean showDuringStartup()
    {
        return adUnit.showDuringStartup();
    }

    @Override
    public String getSearchModifier()
    {
        return adUnit.getSearchModifier();
    }
}
