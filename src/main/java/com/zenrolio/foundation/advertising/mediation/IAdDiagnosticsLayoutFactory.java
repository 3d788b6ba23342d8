package com.zenrolio.foundation.advertising.mediation;

/**
 * Creates the layout that shows the ad diagnostics.
 */
public interface IAdDiagnosticsLayoutFactory
{
    /**
     * Builds the layout that the diagnostics are shown in.
     */
    AdDiagnosticsLayout create();
}
