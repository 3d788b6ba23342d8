package com.zenrolio.foundation.advertising.mediation;

/**
 * Receives the status of the ad search, the providers and the sequencer.
 */
public interface IAdDiagnostics
{
    void setCurrentlyDisplayingAd(String adSettingsName, String providerName);

    void beginPreparingAd();

    void setAdSearchStatus(String adSettingsName, String message);

    void setAdProviderFailedStatus(String providerName, String message);

    /**
     * Unlike setAdProviderFailedStatus, this status belongs to an ad settings name as well as to
     * the provider.
     */
    void setAdProviderStatus(String adSettingsName, String providerName, String message);

    void setAdSequencerStatus(String message);
}
