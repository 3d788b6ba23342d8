/*
 * Fans each diagnostics call out to every registered diagnostics sink, so one IAdDiagnostics
 * instance handed to the mediator can feed several displays or logs at once. Each override loops
 * over the listeners in registration order and passes the same arguments through unchanged.
 */
package com.zenrolio.foundation.advertising.mediation;

import java.util.ArrayList;
import java.util.List;

public class AdDiagnosticsAggregator
    implements IAdDiagnostics
{
    /**
     * Plain ArrayList with no synchronization. Adding or removing a listener from inside a
     * forwarded call can make the enclosing loop throw ConcurrentModificationException. Duplicates
     * are allowed, and a duplicate receives each call once per registration.
     */
    private final List<IAdDiagnostics> adDiagnosticsListeners = new ArrayList<IAdDiagnostics>();

    public void addDiagnosticsListener(IAdDiagnostics listener)
    {
        adDiagnosticsListeners.add(listener);
    }

    public void removeDiagnosticsListener(IAdDiagnostics listener)
    {
        // Removes only the first registration that matches by equals, as List.remove(Object) does.
        adDiagnosticsListeners.remove(listener);
    }

    @Override
    public void setCurrentlyDisplayingAd(String adSettingsName, String providerName)
    {
        for (IAdDiagnostics diagnostics : adDiagnosticsListeners)
        {
            diagnostics.setCurrentlyDisplayingAd(adSettingsName, providerName);
        }
    }

    @Override
    public void beginPreparingAd()
    {
        for (IAdDiagnostics diagnostics : adDiagnosticsListeners)
        {
            diagnostics.beginPreparingAd();
        }
    }

    @Override
    public void setAdSearchStatus(String adSettingsName, String message)
    {
        for (IAdDiagnostics diagnostics : adDiagnosticsListeners)
        {
            diagnostics.setAdSearchStatus(adSettingsName, message);
        }
    }

    @Override
    public void setAdProviderFailedStatus(String providerName, String message)
    {
        for (IAdDiagnostics diagnostics : adDiagnosticsListeners)
        {
            diagnostics.setAdProviderFailedStatus(providerName, message);
        }
    }

    @Override
    public void setAdProviderStatus(String adSettingsName, String providerName, String message)
    {
        for (IAdDiagnostics diagnostics : adDiagnosticsListeners)
        {
            diagnostics.setAdProviderStatus(adSettingsName, providerName, message);
        }
    }

    @Override
    public void setAdSequencerStatus(String message)
    {
        for (IAdDiagnostics diagnostics : adDiagnosticsListeners)
        {
            diagnostics.setAdSequencerStatus(message);
        }
    }
}
