/*
 * Shared base for Rubicon ad wrappers that hold one RFMAdRequest. Its static helpers build
 * requests with the server, account, app name, gender targeting and device location. They also run
 * the SDK's one-time setup and summarize a request's targeting as a search modifier.
 */
package com.zenrolio.foundation.advertising.rubicon;

import android.location.Location;
import android.os.Build;

import com.zenrolio.foundation.advertising.provider.Gender;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.android.advertising.support.AdHelper;
import com.syrodex.sdk.RFMAdRequest;
import com.syrodex.util.RFMLog;

import java.util.HashMap;

public abstract class RubiconAdWrapperBase {

    /**
     * Passed to AdHelper.getLocation as the provider name when location is looked up.
     */
    public static final String PROVIDER_NAME = "RubiconLocationTest";

    private static final String SERVER_NAME = "http://mrp.rubiconproject.com/";

    private final RFMAdRequest rubiconRequestParams;
    /**
     * Static, so a single flag is shared by every wrapper in the process.
     */
    private static boolean initialized;

    protected RubiconAdWrapperBase(RFMAdRequest rubiconRequestParams) {
        this.rubiconRequestParams = rubiconRequestParams;
    }

    protected RFMAdRequest getRubiconRequestParams() {
        return rubiconRequestParams;
    }

    public static RFMAdRequest updateWinningFastlaneAdRequest(RFMAdRequest params) {
        if (params != null) {
            // Modifies the request's targeting map in place and returns the same object. A null
            // request passes through unchanged.
            params.getTargetingInfoHashMap().put("adp_version", "mp_adp_1.3.0");
        }
        return params;
    }

    protected static RFMAdRequest createRequest(
            String accountId,
            String appName,
            IUserTargetingInformation userTargetingInformation) {
        RFMAdRequest rubiconRequestParams = new RFMAdRequest();
        // The order of the call is server, then account id, then app name.
        rubiconRequestParams.setRFMParams(SERVER_NAME, accountId, appName);
        // Building the targeting also sets the location directly on this request as a side effect.
        rubiconRequestParams.setTargetingParams(buildTargetingParams(rubiconRequestParams, userTargetingInformation));
        return rubiconRequestParams;
    }

    private static HashMap<String, String> buildTargetingParams(
            RFMAdRequest rubiconRequestParams,
            IUserTargetingInformation userTargetingInformation) {
        HashMap<String, String> targetingParams = new HashMap<String, String>();

        // Add gender information.
        Gender gender = userTargetingInformation.getGender();
        // UNKNOWN adds no entry. MALE stores "vis_gender=male" under NBA_KV, and any other value
        // stores "vis_gender=female".
        if (gender != Gender.UNKNOWN) {
            targetingParams.put("NBA_KV", "vis_gender=" + (gender == Gender.MALE ? "male" : "female"));
        }

        // Add location information if available.
        Location location = AdHelper.getLocation(userTargetingInformation, PROVIDER_NAME);
        // When no location is available, the request keeps no location.
        if (location != null) {
            rubiconRequestParams.setLocation(location);
        }

        return targetingParams;
    }

    public static void ensureInitialized() {
        // Later calls skip the log level and the closer registration.
        if (!initialized) {
            // Call this only once during app start.
            RFMLog.setRFMLogLevel(2);

            // Register the ad closer hack for Rubicon, if available.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                RubiconAdCloserHack.register();
            }
        }

        // The flag is set whether or not the closer hack was registered.
        initialized = true;
    }

    public String getSearchModifier() {
        return getSearchModifier(rubiconRequestParams);
    }

    public static String getSearchModifier(RFMAdRequest params) {

        boolean locationConfigured = params.isLocationConfigured();

        boolean hasGender = false;
        HashMap<String, String> targetings = params.getTargetingInfoHashMap();
        // The targeting map may be null, in which case gender counts as absent.
        if (targetings != null) {
            String gender = targetings.get("NBA_KV");
            // This matches the "vis_gender=" value that buildTargetingParams writes under NBA_KV.
            if (gender != null && gender.contains("vis_gender")) {
                hasGender = true;
            }
        }
        String targetingStr = AdHelper.getTargetingSummary(locationConfigured, hasGender);

        return targetingStr;
    }

    /**
     * Subclasses report a received ad through this method.
     */
    public abstract void signalAdReceived();
}
