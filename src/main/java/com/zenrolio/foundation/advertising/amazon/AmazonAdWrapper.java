/*
 * Amazon AdLayout subclass that holds its targeting options, decides which Amazon ad size to use
 * and fits itself into a given space. The static create methods first make sure the app key has
 * been registered. The larger overload picks a size, maps it to an Amazon AdSize, builds the view
 * and sizes it to the space. After a size has been applied the layout size is locked, so later
 * layout params cannot change the width or height. Static helpers also set targeting options and
 * format errors.
 */
package com.zenrolio.foundation.advertising.amazon;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdSize;
import com.amazon.device.ads.AdTargetingOptions;
import com.amazon.device.ads.HackMobileAdsInfoStore;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.android.advertising.support.AdHelper;
import com.zenrolio.foundation.android.layout.ViewWrapper;
import com.zenrolio.foundation.android.layout.DensityConverter;
import com.zenrolio.foundation.util.StringHelper;
import com.zenrolio.foundation.layout.Size;

@SuppressLint("ViewConstructor")
public class AmazonAdWrapper extends AdLayout {

    /**
     * Process-wide flag, so AdRegistration.setAppKey runs only on the first ensureInitialized
     * call.
     */
    private static boolean initialized;
    private final AdTargetingOptions adTargetingOptions;
    public static final String PROVIDER_NAME = "AmazonLocationTest";
    /**
     * Set by the first explicit sizing; from then on setLayoutParams keeps the old width and
     * height.
     */
    private boolean layoutSizeLocked;

    private AmazonAdWrapper(Activity activity, AdSize adSize, AdListener adListener, AdTargetingOptions targetingOptions) {
        super(activity, adSize);
        adTargetingOptions = targetingOptions;
        setListener(adListener);
        setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public boolean loadAd() {
        // The no-argument load uses the options given at construction and goes through the
        // override below.
        return loadAd(adTargetingOptions);
    }

    @Override
    public boolean loadAd(AdTargetingOptions adTargetingOptions) {
        // The retry throttle is cleared before each load.
        HackMobileAdsInfoStore.clearRetryThrottle();
        return super.loadAd(adTargetingOptions);
    }

    public void setAvailableSpaceAuto() {
        // Uses the parent's measured size in pixels; with no parent nothing changes.
        View parent = (View) getParent();
        if (parent != null) {
            setAvailableSpacePixels(new Size(parent.getMeasuredWidth(), parent.getMeasuredHeight()));
        }
    }
    
    public void setAvailableSpace(Size availableSpaceDp) {
        // Converts the dp size to pixels for the current display density before applying it.
        final DensityConverter converter = new DensityConverter(getContext());
        Size availableSpacePx = converter.toPixelSize(availableSpaceDp);
        setAvailableSpacePixels(availableSpacePx);
    }

    private void setAvailableSpacePixels(Size availableSpacePx) {
        AdSize size = getAdSize();
        // The float cast keeps the fraction: 320x50 gives 6.4, where integer division would give
        // 6.
        Size layoutSize = availableSpacePx.withAspectRatio((float) size.getWidth() / size.getHeight());
        ViewWrapper.applySize(this, layoutSize);
        layoutSizeLocked = true;
    }

    private void maximizeAdView() {
        // Only a hidden view whose height wraps its content is switched to fill its parent in both
        // directions. Once sizing is locked, setLayoutParams keeps the old width and height
        // anyway.
        if (getVisibility() != View.VISIBLE) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            if (layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // When locked, the incoming params take the current width and height, so only their other
        // fields can change. Before the first sizing, or when there are no current params, the
        // incoming params pass through unchanged.
        if (layoutSizeLocked) {
            ViewGroup.LayoutParams oldParams = getLayoutParams();
            if (oldParams != null) {
                params.height = oldParams.height;
                params.width = oldParams.width;
            }
        }
        super.setLayoutParams(params);
    }

    public static String formatFailureMessage(AdError error) {
        // Joins the text of the error code and the message with " - " between them.
        return StringHelper.concat(error.getCode().toString(), " - ", error.getMessage());
    }

    public static AmazonAdWrapper create(Activity activity, AdSize adSizeDp, AdListener listener, AdTargetingOptions targetingOptions) {
        ensureInitialized();
        return new AmazonAdWrapper(activity, adSizeDp, listener, targetingOptions);
    }

    public static AmazonAdWrapper create(Activity activity, AdListener listener, Size spaceSizeDp, Size adSizeDp, AdTargetingOptions targetingOptions, boolean allowLeaderboard) {
        // The order matters: the size may be upgraded before it is mapped, and the view is sized
        // to the space only after it is built.
        Size desiredAdSize = getAdSizeDpToUse(adSizeDp, spaceSizeDp, allowLeaderboard);
        AdSize androidAdSize = calculateAdSize(desiredAdSize);
        final AmazonAdWrapper wrapper = create(activity, androidAdSize, listener, targetingOptions);
        wrapper.setTag("Amazon Ads");
        wrapper.setAvailableSpace(spaceSizeDp);
        return wrapper;
    }

    private static Size getAdSizeDpToUse(Size adSizeDp, Size spaceSizeDp, boolean leaderboardAllowed) {
        final Size preferredSize = AdUnitConfiguration.ADSIZE_600x90;
        final Size alternateSize = AdUnitConfiguration.ADSIZE_728x90;

        // Compares by reference, so only the ADSIZE_600x90 constant itself can be upgraded. It
        // becomes 728x90 when fitsInSpace accepts 728x90 for the space and the leaderboard is
        // allowed; in every other case the input is returned as given.
        if (adSizeDp == preferredSize && AdUnitConfiguration.fitsInSpace(alternateSize, spaceSizeDp) && leaderboardAllowed) {
            adSizeDp = alternateSize;
        }
        return adSizeDp;
    }

    private static AdSize calculateAdSize(Size sizeDp) {
        // Matches by size against the three supported sizes; any other size, such as 300x250,
        // throws UnsupportedOperationException.
        if (AdUnitConfiguration.ADSIZE_320x50.isSameSize(sizeDp)) {
            return AdSize.SIZE_320x50;
        }

        if (AdUnitConfiguration.ADSIZE_728x90.isSameSize(sizeDp)) {
            return AdSize.SIZE_728x90;
        }

        if (AdUnitConfiguration.ADSIZE_600x90.isSameSize(sizeDp)) {
            return AdSize.SIZE_600x90;
        }

        throw new UnsupportedOperationException("Unexpected ad size.");
    }

    public static void ensureInitialized() {
        if (!initialized) {
            AdRegistration.setAppKey("dummy");
            initialized = true;
        }
    }

    public static void configureAdTargetingOptions(AdTargetingOptions targetingOptions, String applicationKey, double floor, IUserTargetingInformation userTargetingInformation) {
        // A floor at or below 1E-3, or NaN, sets no floor. A larger value is multiplied by a
        // million and truncated, so 0.25 becomes 250000.
        if (floor > 1E-3)
            targetingOptions.setFloorPrice((long) (floor * 1E6));

        targetingOptions.setAdvancedOption("appId", applicationKey);

        // Geolocation is enabled only if the targeting information allows location for
        // PROVIDER_NAME.
        targetingOptions.enableGeoLocation(userTargetingInformation.allowLocationForProvider(PROVIDER_NAME));
    }

    public String getSearchModifier() {
        return getSearchModifier(adTargetingOptions);
    }

    public static String getSearchModifier(AdTargetingOptions options) {
        // The summary reflects only whether geolocation is on; the second flag is always false
        // here.
        return AdHelper.getTargetingSummary(options.isGeoLocationEnabled(), false);
    }
}
