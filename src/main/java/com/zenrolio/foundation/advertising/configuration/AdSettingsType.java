package com.zenrolio.foundation.advertising.configuration;

/**
 * Flags of an ad mediator configuration.
 */
public enum AdSettingsType
{
    /**
     * The configuration is used as is; downloaded settings are not applied.
     */
    UseExplicitSettings,

    ShowDiagnostics
}
