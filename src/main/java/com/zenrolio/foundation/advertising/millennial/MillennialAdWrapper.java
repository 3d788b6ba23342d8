/*
 * InlineAdView adapted for mediation. It applies user targeting to the SDK's global state and maps
 * the requested pixel size to a Millennial ad size. Every SDK callback is relayed onto the UI
 * thread through the execution context. getAd starts a request, or reports an immediate failure on
 * devices the provider can't serve; setListener wraps the caller's listener so callbacks are moved
 * to the UI thread before they reach it.
 */
package com.zenrolio.foundation.advertising.millennial;

import android.annotation.SuppressLint;
import android.content.Context;

import events.Action;

import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.android.advertising.support.AdHelper;
import com.zenrolio.foundation.layout.Size;
import com.millennialmedia.InlineAd;
import com.millennialmedia.MMException;

@SuppressLint("ViewConstructor")
public class MillennialAdWrapper extends InlineAdView {
    /**
     * Provider name used for the location permission check when no other name is given.
     */
    public static final String PROVIDER_NAME = "MillennialLocationTest";
    /**
     * Static flag set to true by ensureInitialized and shared by all instances.
     */
    private static boolean initialized;
    private final IAdExecutionContext adExecutionContext;
    /**
     * Built once in the constructor and reused on every getAd.
     */
    private final InlineAd.InlineAdMetadata inlineAdMetadata;

    /**
     * Forwards each InlineListener callback to the wrapped listener by scheduling it on the UI
     * thread, keeping the callback's arguments captured.
     */
    private class RequestListenerWrapper implements InlineAd.InlineListener {
        private final InlineAd.InlineListener inlineListener;

        public RequestListenerWrapper(InlineAd.InlineListener inlineListener) {
            this.inlineListener = inlineListener;
        }

        @Override
        public void onRequestSucceeded(final InlineAd inlineAd) {
            scheduleOnUiThread(new Action() {
                @Override
                public void Invoke() {
                    // On success the background is cleared to transparent and layout re-requested
                    // before the caller hears of it, so the new ad shows at once.
                    MillennialAdWrapper.this.setBackgroundColor(0);
                    MillennialAdWrapper.this.requestLayout();
                    RequestListenerWrapper.this.inlineListener.onRequestSucceeded(inlineAd);
                }
            });
        }

        @Override
        public void onRequestFailed(final InlineAd inlineAd, final InlineAd.InlineErrorStatus inlineErrorStatus) {
            scheduleOnUiThread(new Action() {
                @Override
                public void Invoke() {
                    RequestListenerWrapper.this.inlineListener.onRequestFailed(inlineAd, inlineErrorStatus);
                }
            });
        }

        @Override
        public void onClicked(final InlineAd inlineAd) {
            scheduleOnUiThread(new Action() {
                @Override
                public void Invoke() {
                    RequestListenerWrapper.this.inlineListener.onClicked(inlineAd);
                }
            });
        }

        @Override
        public void onResize(final InlineAd inlineAd, final int i, final int i1) {
            scheduleOnUiThread(new Action() {
                @Override
                public void Invoke() {
                    RequestListenerWrapper.this.inlineListener.onResize(inlineAd, i, i1);
                }
            });
        }

        @Override
        public void onResized(final InlineAd inlineAd, final int i, final int i1, final boolean b) {
            scheduleOnUiThread(new Action() {
                @Override
                public void Invoke() {
                    RequestListenerWrapper.this.inlineListener.onResized(inlineAd, i, i1, b);
                }
            });
        }

        @Override
        public void onExpanded(final InlineAd inlineAd) {
            scheduleOnUiThread(new Action() {
                @Override
                public void Invoke() {
                    RequestListenerWrapper.this.inlineListener.onExpanded(inlineAd);
                }
            });
        }

        @Override
        public void onCollapsed(final InlineAd inlineAd) {
            scheduleOnUiThread(new Action() {
                @Override
                public void Invoke() {
                    RequestListenerWrapper.this.inlineListener.onCollapsed(inlineAd);
                }
            });
        }

        @Override
        public void onAdLeftApplication(final InlineAd inlineAd) {
            scheduleOnUiThread(new Action() {
                @Override
                public void Invoke() {
                    RequestListenerWrapper.this.inlineListener.onAdLeftApplication(inlineAd);
                }
            });
        }

        private void scheduleOnUiThread(Action action) {
            // Uses the outer wrapper's execution context, so the inner listener must live no
            // longer than that context.
            MillennialAdWrapper.this.adExecutionContext.scheduleOnUiThread(action);
        }
    }

    protected MillennialAdWrapper(Context context, IAdExecutionContext adExecutionContext, String siteId, Size adSize, IUserTargetingInformation userTargetingInformation) {
        // Defaults the provider name, which decides whether location is allowed.
        this(context, adExecutionContext, siteId, adSize, userTargetingInformation, PROVIDER_NAME);
    }

    protected MillennialAdWrapper(Context context, IAdExecutionContext adExecutionContext, String siteId, Size adSize, IUserTargetingInformation userTargetingInformation, String providerName) {
        super(context, siteId);
        InlineAd.AdSize currentSize;
        this.adExecutionContext = adExecutionContext;
        // Runs after super has initialized the SDK; MMSDKHelper's setters would ignore these calls
        // before that. The settings are global, so they affect every Millennial ad, not only this
        // one.
        configureUserTargetingInformation(userTargetingInformation, providerName);
        // Maps size: 728x90 gives LEADERBOARD, 468x60 or 600x90 gives FULL_BANNER, and anything
        // else, for example 320x50, gives BANNER.
        if (adSize.isSameSize(AdUnitConfiguration.ADSIZE_728x90)) {
            currentSize = InlineAd.AdSize.LEADERBOARD;
        } else if (adSize.isSameSize(AdUnitConfiguration.ADSIZE_468x60) || adSize.isSameSize(AdUnitConfiguration.ADSIZE_600x90)) {
            currentSize = InlineAd.AdSize.FULL_BANNER;
        } else {
            currentSize = InlineAd.AdSize.BANNER;
        }
        this.inlineAdMetadata = new InlineAd.InlineAdMetadata().setAdSize(currentSize);
        // The view takes the requested pixel size, not the Millennial size chosen above.
        AdHelper.setViewSize(this, adSize);
    }

    public static void configureUserTargetingInformation(IUserTargetingInformation userTargetingInformation, String providerName) {
        MMSDKHelper.setLocationEnabled(userTargetingInformation.allowLocationForProvider(providerName));
        MMSDKHelper.setGender(userTargetingInformation.getGender());
    }

    public static MillennialAdWrapper createMillennial(Context context, IAdExecutionContext adExecutionContext, String siteId, Size adSize, IUserTargetingInformation userTargetingInformation) {
        ensureInitialized();
        return new MillennialAdWrapper(context, adExecutionContext, siteId, adSize, userTargetingInformation);
    }

    @Override
    public void setListener(InlineAd.InlineListener inlineListener) {
        // Every listener is wrapped, so callbacks, and failAdLoad's synthetic failure too, reach
        // the caller on the UI thread.
        super.setListener(new RequestListenerWrapper(inlineListener));
    }

    protected String getSiteId() {
        // Returns null here, and getAd passes it to setSiteId on every request.
        return null;
    }

    public void getAd() {
        if (!MillennialAdProvider.canDisplayAds()) {
            // Below API 16 the load fails at once through the listener, without any SDK request.
            failAdLoad();
            return;
        }
        // The site id is written to the SDK's global app info before each request.
        MMSDKHelper.setSiteId(getSiteId());
        request(this.inlineAdMetadata);
        setBackgroundColor(0);
    }

    public void destroy() {
    }

    public static String formatFailureMessage(MMException failure) {
        // Uses the exception's string form as the failure message.
        return failure.toString();
    }

    public String getSearchModifier() {
        return getEffectiveSearchModifier();
    }

    public static String getEffectiveSearchModifier() {
        // Built from the SDK's current global location and gender state, so it reflects the most
        // recent targeting configured by any wrapper.
        return AdHelper.getTargetingSummary(MMSDKHelper.isLocationEnabled(), MMSDKHelper.isGenderSet());
    }

    protected static void ensureInitialized() {
        if (!initialized) {
            initialized = true;
        }
    }
}
