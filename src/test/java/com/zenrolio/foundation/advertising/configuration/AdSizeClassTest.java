/*
 * Pins the boundary of AdSizeClass.fromHeight: heights below 90 give BANNER and 90 or more give
 * LEADERBOARD, as the 89 and 90 pair shows.
 */
package com.zenrolio.foundation.advertising.configuration;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AdSizeClassTest
{
    @Test
    public void heightOfALeaderboardOrMoreGivesTheLeaderboard()
    {
        assertEquals(AdSizeClass.BANNER, AdSizeClass.fromHeight(50));
        assertEquals(AdSizeClass.BANNER, AdSizeClass.fromHeight(89));
        assertEquals(AdSizeClass.LEADERBOARD, AdSizeClass.fromHeight(90));
        assertEquals(AdSizeClass.LEADERBOARD, AdSizeClass.fromHeight(160));
    }
}
