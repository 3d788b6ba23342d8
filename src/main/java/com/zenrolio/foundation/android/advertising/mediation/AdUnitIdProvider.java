/*
 * Base source of ad network IDs for AdMediatorConfigurator. Every getter returns null, so
 * subclasses override the getters for the networks they use. Each supports method is true exactly
 * when one getter returns non-null. For networks with two sizes only the banner or 320x50 ID is
 * checked, so overriding just the leaderboard or 728x90 getter leaves the network disabled.
 */
package com.zenrolio.foundation.android.advertising.mediation;

public abstract class AdUnitIdProvider
{

    // Amazon
    public String getAmazonAdUnitId()
    {
        return null;
    }

    /**
     * Supports methods are overridable too, so a subclass can turn a network off while keeping its
     * ID.
     */
    public boolean supportsAmazonAds()
    {
        return getAmazonAdUnitId() != null;
    }

    // AdMob Mediation

    public String getAdMobMediatedBannerAdUnitId()
    {
        return null;
    }

    public String getAdMobMediatedLeaderboardAdUnitId()
    {
        return null;
    }

    /**
     * AdMediatorConfigurator also reads this to lower MoPub mediation's priority to 0 when both
     * mediators are enabled.
     */
    public boolean supportsAdmobMediation()
    {
        return getAdMobMediatedBannerAdUnitId() != null;
    }

    // AdMob Fill

    public String getAdMobFillAdUnitId()
    {
        return null;
    }

    public boolean supportsAdmobAds()
    {
        return getAdMobFillAdUnitId() != null;
    }

    // Millennial

    public String getMillennialPublisherId()
    {
        return null;
    }

    public boolean supportsMillennialAds()
    {
        return getMillennialPublisherId() != null;
    }

    // Facebook

    public String getFacebookAdUnitId()
    {
        return null;
    }

    public boolean supportsFacebookAds()
    {
        return getFacebookAdUnitId() != null;
    }

    // MoPub Mediated

    public String getMoPubMediated320x50UnitId()
    {
        return null;
    }

    public String getMoPubMediated728x90UnitId()
    {
        return null;
    }

    public boolean supportsMopubMediation()
    {
        return getMoPubMediated320x50UnitId() != null;
    }

    // MoPub Standard

    public String getMoPub320x50UnitId()
    {
        return null;
    }

    public String getMoPub728x90UnitId()
    {
        return null;
    }

    public boolean supportsMopubStandardAds()
    {
        return getMoPub320x50UnitId() != null;
    }

    // MoPub Premium

    public String getMoPubPremium320x50UnitId()
    {
        return null;
    }

    public String getMoPubPremium728x90UnitId()
    {
        return null;
    }

    public boolean supportsMoPubPremiumAds()
    {
        return getMoPubPremium320x50UnitId() != null;
    }

    // Rubicon

    public String getRubiconAccountId()
    {
        return null;
    }

    public String getRubicon320x50UnitId()
    {
        return null;
    }

    public String getRubicon728x90UnitId()
    {
        return null;
    }

    public boolean supportsRubiconAds()
    {
        return getRubiconAccountId() != null;
    }

    public String getNexageDcn()
    {
        return null;
    }

    /**
     * Nexage uses one DCN for all sizes; the configurator derives a position from the size class
     * instead of choosing a second ID.
     */
    public boolean supportsNexageAds()
    {
        return getNexageDcn() != null;
    }

    public String getMobileCoreAdUnitId()
    {
        return null;
    }

}
