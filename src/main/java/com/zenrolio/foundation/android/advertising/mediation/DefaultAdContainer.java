/*
 * AdContainer preset for bottom placement, with the spacer height taken from the
 * adview_height_padding dimension resource. The shorter constructors default the spacer and ad
 * background colours to black.
 */
package com.zenrolio.foundation.android.advertising.mediation;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

public class DefaultAdContainer extends AdContainer
{
    public DefaultAdContainer(Context context, FrameLayout container)
    {
        this(context, container, Color.BLACK, Color.BLACK);
    }

    public DefaultAdContainer(Context context, FrameLayout container, int spacerColor)
    {
        this(context, container, spacerColor, Color.BLACK);
    }

    public DefaultAdContainer(Context context, FrameLayout container, int spacerColor, int adBackgroundColor)
    {
        // getDimension returns a float in pixels and the cast truncates it, so for example 7.9
        // becomes 7.
        super(context, container, new AdContainerOptions()
                .setHeightPadding((int) context.getResources()
                        .getDimension(AdResources.Dimensions.adview_height_padding))
                .setPosition(AdPosition.BOTTOM)
                .setSpacerColor(spacerColor)
                .setAdBackgroundColor(adBackgroundColor));
    }
}
