package com.zenrolio.foundation.advertising.configuration;

/**
 * The two heights of ad space: a 50 dp banner and a 90 dp leaderboard.
 */
public enum AdSizeClass
{
    BANNER("banner", 50),
    LEADERBOARD("leaderboard", 90);

    /**
     * The name is the lower-case label, e.g. "leaderboard".
     */
    private final String name;
    private final int height;

    AdSizeClass(String name, int height)
    {
        this.name = name;
        this.height = height;
    }

    /**
     * @return Height in dp.
     */
    public int getHeight()
    {
        return height;
    }

    public String getName()
    {
        return name;
    }

    /**
     * @param height Height of the ad space in dp.
     * @return The leaderboard when the height holds it, the banner otherwise.
     */
    public static AdSizeClass fromHeight(int height)
    {
        // Any height from 90 up is a leaderboard; anything lower, zero and negatives included, is
        // a banner. So 89 gives BANNER and 90 gives LEADERBOARD.
        return height >= LEADERBOARD.height ? LEADERBOARD : BANNER;
    }
}
