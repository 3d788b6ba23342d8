/*
 * Describes a Rubicon Fastlane banner by ad unit id, account id and a fixed ad size, which is
 * returned as the actual ad size and named in the id.
 */
package com.zenrolio.foundation.advertising.configuration;

import com.zenrolio.foundation.layout.Size;

/**
 * AdUnitConfiguration used to configure a Rubicon Fastlane banner ad.
 */
@AdUnitProvider(name = "RubiconFastlane")
public class RubiconFastlaneAdUnitConfiguration extends AdUnitConfiguration
{
    private final String accountId;
    private final Size adSize;

    public RubiconFastlaneAdUnitConfiguration(String adUnitId, String accountId, Size adSize, AdUnitOptions options)
    {
        super(adUnitId, options);
        this.accountId = accountId;
        this.adSize = adSize;
    }

    public String getAccountId()
    {
        return accountId;
    }

    @Override
    public AdUnitConfiguration reconfigureWithShowRate(float showRate, int softTimeoutSeconds)
    {
        return new RubiconFastlaneAdUnitConfiguration(getAdUnitId(), accountId, adSize, reconfigureWithOptions(showRate, softTimeoutSeconds));
    }

    @Override
    public String getId()
    {
        // Width and height are cast to int, so 300.0 by 250.0 reads "Rubicon Fastlane 300x250",
        // which keeps it apart from the plain Rubicon ids.
        return "Rubicon Fastlane " + (int) adSize.width + "x" + (int) adSize.height;
    }

    @Override
    public Size getActualAdSize()
    {
        return adSize;
    }
}
