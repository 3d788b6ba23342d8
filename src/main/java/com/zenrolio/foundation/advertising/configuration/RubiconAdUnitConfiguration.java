/*
 * Describes a Rubicon banner by app id, account id and a fixed ad size; the app id is stored as
 * the base ad unit id and read back through getAppId.
 */
package com.zenrolio.foundation.advertising.configuration;

import com.zenrolio.foundation.layout.Size;

/**
 * AdUnitConfiguration used to configure a Rubicon banner ad; the ad unit id is the app id.
 */
@AdUnitProvider(name = "RubiconBanner")
public class RubiconAdUnitConfiguration extends AdUnitConfiguration
{
    private final String accountId;
    private final Size adSize;

    public RubiconAdUnitConfiguration(String appId, String accountId, Size adSize, AdUnitOptions options)
    {
        super(appId, options);
        this.accountId = accountId;
        this.adSize = adSize;
    }

    public String getAppId()
    {
        return getAdUnitId();
    }

    public String getAccountId()
    {
        return accountId;
    }

    @Override
    public AdUnitConfiguration reconfigureWithShowRate(float showRate, int softTimeoutSeconds)
    {
        // Builds a new configuration with the same ids and size and the options from
        // reconfigureWithOptions; this instance is left unchanged.
        return new RubiconAdUnitConfiguration(getAdUnitId(), accountId, adSize, reconfigureWithOptions(showRate, softTimeoutSeconds));
    }

    @Override
    public String getId()
    {
        // The int casts drop fractions, so a 320.0 by 50.0 size gives "Rubicon 320x50".
        return "Rubicon " + (int) adSize.width + "x" + (int) adSize.height;
    }

    @Override
    public Size getActualAdSize()
    {
        return adSize;
    }
}
