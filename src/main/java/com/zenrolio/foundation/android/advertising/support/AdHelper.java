/*
 * Static helpers for ad views and ad requests: sizing and focus handling of Android views and
 * WebViews, choosing a banner or leaderboard size class, formatting status and targeting strings,
 * and gating and running a cached ad request. loadAdRequest is the central flow. It drives an
 * ICachedAdRequestManager through a version check, reuse or creation of a cached request, starting
 * that request and arming a soft timeout, and it uses the nested Version type for the check. The
 * other helpers are independent and keep no state apart from Version's parse cache.
 */
package com.zenrolio.foundation.android.advertising.support;

import android.content.res.Configuration;
import android.location.Location;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.zenrolio.foundation.advertising.configuration.AdSizeClass;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.android.BaseApplication;
import com.zenrolio.foundation.android.advertising.cache.base.AbstractCacheableAdRequest;
import com.zenrolio.foundation.android.advertising.cache.base.ICacheableAdRequest;
import com.zenrolio.foundation.android.advertising.cache.base.ICachedAdRequest;
import com.zenrolio.foundation.android.advertising.cache.base.ICachedAdRequestManager;
import com.zenrolio.foundation.android.layout.DensityConverter;
import com.zenrolio.foundation.android.util.DeviceUtils;
import com.zenrolio.foundation.util.StringHelper;
import com.zenrolio.foundation.logging.LogFacade;
import com.zenrolio.foundation.logging.LoggerFactory;
import com.zenrolio.foundation.layout.Size;
import com.zenrolio.foundation.platform.Platform;
import com.zenrolio.foundation.platform.ThreadContext;

import events.Action;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AdHelper {

	private static final LogFacade LOG = LoggerFactory.createLogger2("AdHelper");

    /**
     * A null value, returned by getTargetingSummary when there is no targeting.
     */
    public static final String NONE = null;
	
	/**
	 * Does nothing for a null size; otherwise converts the size to pixels and replaces the view's
	 * layout params with RelativeLayout params, each dimension rounded by Size.round.
	 */
	public static void setViewSize(View view, Size size) {
		if (size != null) {
			Size pixelSize = new DensityConverter(view.getContext()).toPixelSize(size);
			view.setLayoutParams(new RelativeLayout.LayoutParams(
                    Size.round(pixelSize.width), Size.round(pixelSize.height)
            ));
		}
	}

    /**
     * Passes both values through the view's DensityConverter.toDips and wraps the results in a
     * Size.
     */
    public static Size sizeFromDips(View view, int width, int height) {
        DensityConverter converter = new DensityConverter(view.getContext());
        return new Size(converter.toDips(width), converter.toDips(height));
    }

    public static void useSoftwareLayer(View view) {
        // setLayerType exists from API level 11, so older devices keep their default layer.
        if (android.os.Build.VERSION.SDK_INT > 10) {
			view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}

	/**
	 * Recurses through the whole view tree. WebView is tested before ViewGroup, so a WebView is
	 * configured but its own children are not visited.
	 */
	public static void disableFocus(View view) {
		view.setFocusable(false);
		view.setFocusableInTouchMode(false);
        if (view instanceof WebView) {
            configureWebView((WebView)view);
        }
        else if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup)view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                disableFocus(viewGroup.getChildAt(i));
            }
        }
	}

    private static void configureWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        if (settings != null) {
            settings.setNeedInitialFocus(false);
            // Mode 0 is Context.MODE_PRIVATE for getDir.
            settings.setDatabasePath(webView.getContext().getDir("databases", 0).getPath());
        }
        // Returning true consumes the long press, so the WebView's default long-press handling
        // never runs.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Do nothing, remain silent.
                return true;
            }
        });
        webView.setHapticFeedbackEnabled(false);
    }

	/**
	 * Keeps the width and takes the height from the size class.
	 */
	public static Size withHeight(Size size, AdSizeClass sizeClass) {
		return new Size(size.width, sizeClass.getHeight());
	}

	public static AdSizeClass chooseSizeClass(Size size) {
		// Leaderboard requires both a screen size bucket of LARGE or bigger and a width of at
		// least the ADSIZE_728x90 width; a LARGE screen with a narrower width still gets BANNER,
		// as does any NORMAL screen.
		boolean sw728Available = (getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
		return (sw728Available && size.width >= AdUnitConfiguration.ADSIZE_728x90.width) ? 
			AdSizeClass.LEADERBOARD :
			AdSizeClass.BANNER;
	}

	private static Configuration getConfiguration() {
		return BaseApplication.getInstance().getResources().getConfiguration();
	}
    
    /**
     * Order matters: the version gate can end with onNoFill before any cache lookup. After that a
     * previously completed request is preferred over a cached one, and only when both are missing
     * is a new one created and cached. The chosen request is then attached, started only if not
     * yet started, and given a soft timeout only while it is incomplete.
     */
    public static <TCacheableAdRequest extends ICacheableAdRequest, TCachedAdRequest extends ICachedAdRequest> void loadAdRequest(LogFacade log, final ICachedAdRequestManager<TCacheableAdRequest, TCachedAdRequest> manager) {
        String minVersionString = manager.getMinVersion();

        if (!StringHelper.isNullOrEmpty(minVersionString)) {
            // A leading "r" switches the check from the app's version name to the fixed version
            // below; "r3.0" compares 2.5.4 with 3.0.0 and skips, while "2.0" compares the running
            // app's version with 2.0.0.
            boolean useComparatorVersion = minVersionString.startsWith("r");
            if (useComparatorVersion) {
                minVersionString = minVersionString.substring(1);
            }

			Version minimumVersion = Version.parse(minVersionString);
			if (minimumVersion.isValid()) {
                final String newRequestCompatibleVersion = "2.5.4";
                String comparisonVersionString = useComparatorVersion ? newRequestCompatibleVersion : BaseApplication.getInstance().getVersionName();
                Version comparisonVersion = Version.parse(comparisonVersionString);
                if (comparisonVersion.isValid()) {
                    // Only a comparison version strictly lower than the minimum skips; an invalid
                    // version on either side is just logged and the request goes ahead.
                    if (Version.compare(comparisonVersion, minimumVersion) < 0) {
                        log.info("Skipping ad request for '%s' because of minVersion %s", manager.getLabel(), manager.getMinVersion());
                        manager.onNoFill();
                        return;
                    }
                } else {
                    log.error("Invalid comparison version %s", comparisonVersionString);
                }
            } else {
				log.error("Invalid minimum version %s", manager.getMinVersion());
			}
        }
        
        TCachedAdRequest previousRequest = manager.findPreviousCompletedRequest();
        TCachedAdRequest cachedRequest;
        if (previousRequest == null) {
	        cachedRequest = manager.findCachedAdRequest();
        } else {
            cachedRequest = previousRequest;
            log.info("Re-using previously completed request for '%s'", cachedRequest.getLabel());
        }
        
        if (cachedRequest == null) {
            TCacheableAdRequest cacheableAdRequest = manager.createCacheableAdRequest();
            if (cacheableAdRequest == null) {
                log.error("Unable to create ad request for " + manager.getLabel() + "!");
                manager.onAdapterConfigurationError();
                return;
            }
            
            // A created request of this type is reported as no fill and is neither cached nor
            // attached.
            if (cacheableAdRequest instanceof AbstractCacheableAdRequest) {
                manager.onNoFill();
                return;
            }

            cachedRequest = manager.cacheAdRequest(cacheableAdRequest);
        }
        
        manager.attachAdRequest(cachedRequest);

        // A reused request may already be running, so the status text and start happen only for an
        // unstarted one.
        if (!cachedRequest.isStarted()) {
            manager.setCurrentStatus(describeRequest(cachedRequest.getSearchModifier()));
            cachedRequest.start();
        }

        // The timeout is armed even for a reused request, as long as it has not completed; seconds
        // become milliseconds here, so 5 seconds gives a delay of 5000.
        if (!cachedRequest.isCompleted()) {
            manager.invokeDelayed(new Action() {
                @Override
                public void Invoke() {
                    manager.handleSoftTimeout();
                }
            }, manager.getSoftTimeoutSeconds() * 1000);
        }
    }

	/**
	 * Three-part numeric version. INVALID carries -1 parts, and parsed parts are never negative
	 * because the pattern only accepts digits.
	 */
	private static class Version {
		private final int major;
		private final int minor;
		private final int patch;

        /**
         * Copy-on-write map from raw string to parsed result, read once per parse into a local.
         */
        private static volatile Map<String, Version> cache;

		private static final Version INVALID = new Version(-1, -1, -1);

        public Version(int major, int minor, int patch) {
            super();
            this.major = major;
            this.minor = minor;
            this.patch = patch;
        }

		/**
		 * Accepts "major", "major.minor" or "major.minor.patch", each optionally followed by a
		 * hyphen and any suffix; "2.5.4-beta" gives 2.5.4 and "3" gives 3.0.0, while "v3" does not
		 * match.
		 */
		private static Pattern VERSION_PATTERN = Pattern.compile("^(\\d+)(?:\\.(\\d+))?(?:\\.(\\d+))?(?:-.*)?$");

		/**
		 * On a miss, parses the string and copies the map before adding the entry, so a map
		 * already held in the field is never mutated. The field itself is written only when it was
		 * null on entry. A null string is looked up and stored like any other key and parses to
		 * INVALID.
		 */
		static Version parse(String version) {
            Map<String, Version> map = cache;
            boolean isDirty = false;
            if (map == null) {
                map = new HashMap<String, AdHelper.Version>();
                isDirty = true;
            }

            Version result = map.get(version);
            if (result == null) {
				result = parseUncached(version);

                map = new HashMap<String, AdHelper.Version>(map);
                map.put(version, result);
			}

            if (isDirty) {
                cache = map;
            }
			return result;
		}

		private static Version parseUncached(String version) {
			if (version == null) {
				return INVALID;
			}

			Matcher matcher = VERSION_PATTERN.matcher(version);
			if (!matcher.matches()) {
				return INVALID;
			}

			// A digit run too large for an int makes Integer.parseInt throw NumberFormatException.
			int major = Integer.parseInt(matcher.group(1));
			// Minor and patch parts are optional and default to 0
			int minor = matcher.group(2) != null ? Integer.parseInt(matcher.group(2)) : 0;
			int patch = matcher.group(3) != null ? Integer.parseInt(matcher.group(3)) : 0;

			return new Version(major, minor, patch);
		}

		boolean isValid() {
			return major >= 0;
		}

        /**
         * Null or invalid sorts after every valid version, and two invalid ones compare equal.
         * Valid ones compare major, then minor, then patch; 2.5.4 against 3.0.0 stops at major and
         * returns -1.
         */
        public static int compare(Version left, Version right) {
            if (left == null || !left.isValid()) {
                if (right == null || !right.isValid()) {
                    return 0;
                }

                return 1;
            }

            if (right == null || !right.isValid()) {
                return -1;
            }

            if (left.major != right.major) {
                return compareInts(left.major, right.major);
            }

            if (left.minor != right.minor) {
                return compareInts(left.minor, right.minor);
            }

            if (left.patch != right.patch) {
                return compareInts(left.patch, right.patch);
            }

            return 0;
        }

        private static int compareInts(int left, int right) {
			return left < right ? -1 : (left == right ? 0 : 1);
		}
	}

    /**
     * Walks nested ViewGroups and resumes or pauses every WebView found; below API level 11
     * nothing happens. WebView is checked before ViewGroup, so a WebView's children are not
     * searched.
     */
    public static void setWebViewsResumed(ViewGroup viewGroup, boolean resume) {
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            int childCount = viewGroup.getChildCount();

            for (int i = 0; i < childCount; ++i) {
                View childView = viewGroup.getChildAt(i);
                if (childView instanceof WebView) {
                    WebView webView = (WebView)childView;
                    if (resume) {
                        webView.onResume();
                    } else {
                        // A NullPointerException from onPause is logged and swallowed, so the walk
                        // carries on to the remaining children.
                        try {
                            webView.onPause();
                        }
                        catch (NullPointerException ex) {
                            DeviceUtils.logError("RD-253", ex);
                        }
                    }
                } else if (childView instanceof ViewGroup) {
                    setWebViewsResumed((ViewGroup)childView, resume);
                }
            }
        }
    }

    /**
     * Width must match either the 600x90 or the 728x90 unit, and height must match the 600x90
     * unit's height.
     */
    public static boolean isSupportedSize(int width, int height) {
        final boolean isValidWidth = width == AdUnitConfiguration.ADSIZE_600x90.width || width == AdUnitConfiguration.ADSIZE_728x90.width;
        final boolean isValidHeight = height == AdUnitConfiguration.ADSIZE_600x90.height;

        return isValidWidth && isValidHeight;
    }

    /**
     * Returns true on the main thread. Elsewhere a strict context throws; otherwise the call is
     * logged with a fresh Throwable to capture the caller's stack, and false is returned.
     */
    public static boolean isOnMainThread() {
        ThreadContext executionContext = Platform.getThreadContext();
        if (executionContext.isMainThread()) {
            return true;
        }

        if (executionContext.isStrict()) {
            throw new UnsupportedOperationException("Expected to be running on main thread!");
        }

        LOG.error("Unexpected call on non-main thread!", new Throwable());
        return false;
    }

    /**
     * Never returns null: ("a","b") gives "a,b", ("a,","b") gives "a,b", (null,null) gives "", and
     * an empty or null side yields the other side unchanged.
     */
    public static String joinWithComma(String left, String right) {
        if (left == null || left.isEmpty()) {
            return right != null ? right : "";
        }

        if (right == null || right.isEmpty()) {
            return left;
        }

        if (left.endsWith(",")) {
            return left + right;
        }

        return left + "," + right;
    }

    public static String describeRequest(String providerName) {
        if (StringHelper.isNullOrEmpty(providerName)) {
            return "Requesting Ad";
        }

        return "Requesting Ad with " + providerName;
    }

    /**
     * Returns null when the targeting information has no location for this provider; otherwise
     * unwraps it into an Android Location.
     */
    public static Location getLocation(IUserTargetingInformation userTargeting, String providerName) {
        com.zenrolio.foundation.advertising.location.Location location
                = userTargeting.getLocationForProvider(providerName);
        Location nativeLocation = null;

        if (location != null) {
            nativeLocation = location.getNativeObject(Location.class);
        }

        return nativeLocation;
    }

    /**
     * Both flags false give NONE, which is null rather than an empty string; both true give "loc,
     * gend".
     */
    public static String getTargetingSummary(boolean hasLocation, boolean hasGender) {
        if (!hasLocation && !hasGender) {
            return NONE;
        }

        StringBuilder builder = new StringBuilder();

        if (hasLocation) {
            builder.append("loc");
        }

        if (hasGender) {
            if (builder.length() > 0) {
                builder.append(", ");
            }

            builder.append("gend");
        }

        return builder.toString();
    }

}
