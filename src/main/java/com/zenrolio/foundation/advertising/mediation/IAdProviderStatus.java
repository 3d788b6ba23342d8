package com.zenrolio.foundation.advertising.mediation;

/**
 * Takes the current status of a (mediated) ad provider.
 */
public interface IAdProviderStatus
{
    /**
     * Each call replaces the earlier status, because only the current one is kept.
     */
    void setCurrentStatus(String status);
}
