/*
 * Supplies the fixed ad unit and account identifiers that the base provider asks for, one method
 * per ad network and, where sized, per 320x50 or 728x90 banner. The mediated banner and
 * leaderboard methods return the same identifier. Each of the other methods returns either a fixed
 * string or null.
 */
package com.renrania.calculator.casiofx.advertising;

import com.zenrolio.foundation.android.advertising.mediation.AdUnitIdProvider;

public class AdUnitIds extends AdUnitIdProvider {

    @Override
    public String getAmazonAdUnitId() {
        return "YOUR_AMAZON_AD_UNIT_ID";
    }

    @Override
    public String getAdMobMediatedBannerAdUnitId() {
        return "YOUR_ADMOB_MEDIATED_AD_UNIT_ID";
    }

    @Override
    public String getAdMobMediatedLeaderboardAdUnitId() {
        return "YOUR_ADMOB_MEDIATED_AD_UNIT_ID";
    }

    @Override
    public String getAdMobFillAdUnitId() {
        return "YOUR_ADMOB_FILL_AD_UNIT_ID";
    }

    @Override
    public String getFacebookAdUnitId() {
        return null;
    }

    @Override
    public String getMillennialPublisherId() {
        return "YOUR_MILLENNIAL_PUBLISHER_ID";
    }

    @Override
    public String getMoPubPremium320x50UnitId() {
        return "YOUR_MOPUB_PREMIUM_320X50_UNIT_ID";
    }

    @Override
    public String getMoPubPremium728x90UnitId() {
        return "YOUR_MOPUB_PREMIUM_728X90_UNIT_ID";
    }

    /**
     * The plain and mediated 320x50 and 728x90 units return null, as do the account and unit ids
     * of the last network and the id at the top of this group.
     */
    @Override
    public String getMoPub320x50UnitId() {
        return null;
    }

    @Override
    public String getMoPub728x90UnitId() {
        return null;
    }

    @Override
    public String getRubiconAccountId() {
        return null;
    }

    @Override
    public String getMoPubMediated320x50UnitId() {
        return null;
    }

    @Override
    public String getMoPubMediated728x90UnitId() {
        return null;
    }

    @Override
    public String getRubicon320x50UnitId() {
        return null;
    }

    @Override
    public String getRubicon728x90UnitId() {
        return null;
    }
}
