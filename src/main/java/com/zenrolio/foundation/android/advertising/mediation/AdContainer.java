/*
 * Places an ad view inside a FrameLayout next to a coloured spacer view whose height is the
 * options' height padding. attachAdView must run before setAdHeight. attachAdView stores the ad
 * view, creates the spacer and adds both in an order set by AdPosition. setAdHeight throws
 * IllegalStateException until the ad view has a parent. It then sizes the container to padding
 * plus ad height and the ad view to the ad height.
 */
package com.zenrolio.foundation.android.advertising.mediation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenrolio.foundation.logging.LogFacade;
import com.zenrolio.foundation.logging.LoggerFactory;

public class AdContainer
{
    private static final LogFacade log = LoggerFactory.createLogger("AdContainer");

    private final AdContainerOptions options;
    private final Context context;
    private View adView;
    private View spacer;
    /**
     * Parent layout for the spacer and the ad view; its own height is set to padding plus ad
     * height.
     */
    private final FrameLayout container;

    public AdContainer(Context context, FrameLayout container, AdContainerOptions options)
    {
        this.context = context;
        this.container = container;
        this.options = options;
    }

    /**
     * Precondition: the ad view must not already be attached. AdManager checks isAttached before
     * calling, since a second call adds the views again.
     */
    public void attachAdView(View adView)
    {
        log.debug((Object) "attachAdView");

        this.adView = adView;
        // Clears any background drawable first so the solid colour from the options is what shows.
        this.adView.setBackgroundResource(0);
        this.adView.setBackgroundColor(options.getAdBackgroundColor());

        spacer = new View(context);
        spacer.setBackgroundColor(options.getSpacerColor());
        // The spacer is full width and exactly height-padding pixels tall, so with padding 0 it
        // takes no space.
        ViewGroup.LayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                options.getHeightPadding());

        switch (options.getPosition())
        {
            case TOP:
                // For TOP the ad view must already carry MarginLayoutParams, or this cast fails.
                // Its top margin equals the padding, so in the FrameLayout it sits just below the
                // spacer.
                ViewGroup.MarginLayoutParams adViewLayoutParams = (ViewGroup.MarginLayoutParams) adView
                        .getLayoutParams();
                adViewLayoutParams.setMargins(0, options.getHeightPadding(), 0, 0);
                container.addView(spacer, params);
                container.addView(adView);
                break;
            // For BOTTOM the ad view goes in first at the top of the frame; setAdHeight later
            // pushes the spacer down by the ad height.
            case BOTTOM:
                container.addView(adView);
                container.addView(spacer, params);
                break;
        }
    }

    /**
     * Example: padding 8 and height 50 make the container 58 tall and the ad view 50. The
     * container is resized before the attach check, so it changes even when the method then
     * throws.
     */
    public void setAdHeight(int height)
    {
        log.debug((Object) "configureHeight");

        setViewSize(container, ViewGroup.LayoutParams.MATCH_PARENT, options.getHeightPadding() + height);
        if (!isAttached())
        {
            throw new IllegalStateException("Ad view is not attached");
        }

        setViewSize(adView, ViewGroup.LayoutParams.MATCH_PARENT, height);

        if (spacer != null)
        {
            // Only BOTTOM moves the spacer, setting its top margin to the ad height so it sits
            // directly under the ad. For TOP the offset was put on the ad view at attach time.
            if (options.getPosition() == AdPosition.BOTTOM)
            {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) spacer.getLayoutParams();
                params.setMargins(0, height, 0, 0);
            }
        }
    }

    /**
     * True only once attachAdView has run and the ad view has been added to a parent.
     */
    public boolean isAttached()
    {
        return (adView != null) && (spacer != null) && (adView.getParent() != null);
    }

    /**
     * Does nothing when the view has no layout params. Otherwise it reapplies them only if the
     * width or height actually changed, which avoids a needless layout pass.
     */
    private static void setViewSize(View view, int width, int height)
    {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null)
        {
            boolean needsUpdate = false;

            if (params.width != width)
            {
                params.width = width;
                needsUpdate = true;
            }

            if (params.height != height)
            {
                params.height = height;
                needsUpdate = true;
            }

            if (needsUpdate)
            {
                view.setLayoutParams(params);
            }
        }
    }
}
