/*
 * Fluent settings read by AdContainer: ad position, spacer and ad background colours, and the
 * spacer height padding. Each setter returns this so calls chain. The defaults are BOTTOM, black
 * for both colours and zero padding.
 */
package com.zenrolio.foundation.android.advertising.mediation;

import android.graphics.Color;

public class AdContainerOptions
{
    private AdPosition position = AdPosition.BOTTOM;
    private int spacerColor = Color.BLACK;
    private int adBackgroundColor = Color.BLACK;
    /**
     * Pixel height of the spacer; AdContainer adds it to the ad height when sizing the container.
     */
    private int heightPadding = 0;

    public AdContainerOptions setPosition(AdPosition option)
    {
        this.position = option;
        return this;
    }

    public AdPosition getPosition()
    {
        return position;
    }

    public AdContainerOptions setAdBackgroundColor(int color)
    {
        this.adBackgroundColor = color;
        return this;
    }

    public int getAdBackgroundColor()
    {
        return adBackgroundColor;
    }

    public AdContainerOptions setHeightPadding(int heightPadding)
    {
        this.heightPadding = heightPadding;
        return this;
    }

    public int getHeightPadding()
    {
        return this.heightPadding;
    }

    public AdContainerOptions setSpacerColor(int spacerColor)
    {
        this.spacerColor = spacerColor;
        return this;
    }

    public int getSpacerColor()
    {
        return this.spacerColor;
    }
}
