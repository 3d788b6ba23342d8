/*
 * Turns a RubiconAdUnitConfiguration into a RubiconAdUnit. It reads the actual ad size, the app id
 * and the account id from the configuration and builds a request with user targeting. It then
 * creates the unit against the activity given at construction. Each call builds a new unit, and
 * all units share the same activity and targeting source.
 */
package com.zenrolio.foundation.advertising.rubicon;

import android.app.Activity;

import com.zenrolio.foundation.advertising.configuration.RubiconAdUnitConfiguration;
import com.zenrolio.foundation.advertising.provider.IAdUnit;
import com.zenrolio.foundation.advertising.provider.IAdUnitFactory;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.layout.Size;
import com.syrodex.sdk.RFMAdRequest;

/** Creates <code>RubiconAdUnit</code>s from <code>AdUnitConfiguration</code>s. */
public class RubiconAdUnitFactory
        implements IAdUnitFactory<RubiconAdUnitConfiguration> {

    private final Activity activity;
    private final IUserTargetingInformation userTargetingInformation;

    /**
     * Constructor.
     * 
     * @param userTargetingInformation
     *            Information about user ad targeting (location, gender)
     */
    public RubiconAdUnitFactory(
            Activity activity,
            IUserTargetingInformation userTargetingInformation) {
        this.activity = activity;
        this.userTargetingInformation = userTargetingInformation;
    }

    @Override
    public IAdUnit create(
            RubiconAdUnitConfiguration adUnitConfiguration) {
        // Uses the configuration's actual ad size.
        Size adSize = adUnitConfiguration.getActualAdSize();

        // Create an ad unit and return it.
        String appId = adUnitConfiguration.getAppId();
        String accountId = adUnitConfiguration.getAccountId();

        // The account id comes before the app id in this argument list.
        RFMAdRequest rubiconRequestParams = RubiconBannerAdWrapper.createRequest(accountId, appId, adSize, userTargetingInformation);
        RubiconAdUnit adUnit = RubiconAdUnit.create(activity, rubiconRequestParams);
        return adUnit;
    }
}
