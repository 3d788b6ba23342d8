/*
 * Describes a Nexage banner slot by its DCN and a position string, and the position decides the ad
 * size: "leader" gives 728x90 and any other value gives 320x50. A process-wide DCN can also be
 * stored statically, apart from any instance.
 */
package com.zenrolio.foundation.advertising.configuration;

import com.zenrolio.foundation.layout.Size;

/**
 * AdUnitConfiguration used to configure a Nexage banner ad; the ad unit id is the DCN.
 */
@AdUnitProvider(name = "NexageBanner")
public class NexageBannerAdUnitConfiguration extends AdUnitConfiguration
{
    private static final String POSITION_LEADERBOARD = "leader";
    private static final String POSITION_BANNER = "banner";

    /**
     * Shared by every instance and only read or written through the static accessors; no instance
     * method here uses it.
     */
    private static String globalDcn;

    private final String position;

    public NexageBannerAdUnitConfiguration(String dcn, String position, AdUnitOptions options)
    {
        super(dcn, options);
        this.position = position;
    }

    public static void setGlobalDcn(String dcn)
    {
        globalDcn = dcn;
    }

    public static String getGlobalDcn()
    {
        return globalDcn;
    }

    public static String positionFromAdSizeClass(AdSizeClass sizeClass)
    {
        // Only LEADERBOARD maps to "leader"; every other size class, and null, falls to "banner".
        return sizeClass == AdSizeClass.LEADERBOARD ? POSITION_LEADERBOARD : POSITION_BANNER;
    }

    public static Size getSizeFromPosition(String position)
    {
        // Calling equals on the constant means a null position returns 320x50 without an
        // exception, like any unknown string.
        return POSITION_LEADERBOARD.equals(position) ? ADSIZE_728x90 : ADSIZE_320x50;
    }

    public String getPosition()
    {
        return position;
    }

    @Override
    public AdUnitConfiguration reconfigureWithShowRate(float showRate, int softTimeoutSeconds)
    {
        return new NexageBannerAdUnitConfiguration(getAdUnitId(), position, reconfigureWithOptions(showRate, softTimeoutSeconds));
    }

    @Override
    public String getId()
    {
        // E.g. position "leader" gives "Nexage leader".
        return "Nexage " + position;
    }

    @Override
    public Size getActualAdSize()
    {
        return getSizeFromPosition(position);
    }
}
