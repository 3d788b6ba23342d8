/*
 * Integer Android resource IDs for dimensions; DefaultAdContainer reads adview_height_padding
 * through Resources.getDimension.
 */
package com.zenrolio.foundation.android.advertising.mediation;

public final class AdResources
{
    public static final class Dimensions
    {
        public static final int adview_height_padding;
        public static final int max_text_size = 2131427444;

        static
        {
            adview_height_padding = 2131427437;
        }
    }
}
