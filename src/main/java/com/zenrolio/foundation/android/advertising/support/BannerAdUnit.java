/*
 * Abstract base that presents a native ad View as an IAdUnit. Subclasses supply the configuration
 * type, the actual request and the view teardown; requestAd and destroy are final and wrap those
 * hooks with listener and heartbeat bookkeeping. Events from the provider's listener adapter pass
 * through ListenerForwarder, which lets only the first received-or-failed outcome per request
 * through. A static registry from view class to configuration class lets subclasses find which
 * mediated provider's view ended up in the tree.
 */
package com.zenrolio.foundation.android.advertising.support;

import android.view.View;
import android.view.ViewGroup;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.provider.BannerAdUnitListenerAdapterBase;
import com.zenrolio.foundation.advertising.provider.IAdUnit;
import com.zenrolio.foundation.advertising.provider.IBannerAdUnitListener;
import com.zenrolio.foundation.advertising.provider.internal.AdUnitListenerAdapterBase;
import com.zenrolio.foundation.android.layout.ViewWrapper;
import com.zenrolio.foundation.logging.LogFacade;
import com.zenrolio.foundation.layout.LayoutView;
import com.zenrolio.foundation.layout.Visibility;
import com.zenrolio.foundation.time.Clock;

import java.util.HashMap;
import java.util.Map;

public abstract class BannerAdUnit implements IAdUnit {

    private final LogFacade log;
	private final View nativeAdView;
	private final ViewWrapper adView;
	private final ListenerForwarder adUnitListenerForwarder;
    /**
     * Zero until the first requestAd or updateHeartbeat call.
     */
    private long lastHeartbeatTimeMillis;

    /**
     * Shared by all instances and created on first use; keys are exact view classes.
     */
    private static Map<Class<? extends View>, Class<? extends AdUnitConfiguration>> adViewMap;
    
	protected BannerAdUnit(View nativeAdView, AdUnitListenerAdapterBase<IBannerAdUnitListener> adUnitListener, LogFacade log) {
        this.log = log;

        this.nativeAdView = nativeAdView;
		adView = new ViewWrapper(this.nativeAdView);
		adUnitListenerForwarder = new ListenerForwarder(adUnitListener);
	}

    @Override
    public LayoutView getView() {
        return adView;
    }

    @Override
    public boolean isVisible() {
        return nativeAdView.getVisibility() == View.VISIBLE;
    }
    
    /**
     * Returns null unless overridden, which makes getDisplayTimeSeconds and getProviderName fall
     * back.
     */
    @Override
    public Class<? extends AdUnitConfiguration> getMediatedAdType() {
        return null;
    }
    
    @Override
    public void addListener(IBannerAdUnitListener listener) {
    	adUnitListenerForwarder.addListener(listener);
    }

	@Override
	public void simulateAdFailure(String error) {
		adUnitListenerForwarder.simulateAdFailure(error);
	}

    @Override
    public int getDisplayTimeSeconds() {
        // Uses the mediated type when it is known, otherwise this unit's own configuration type.
        Class<? extends AdUnitConfiguration> adType = getMediatedAdType();
        return adType != null ?
            AdUnitConfiguration.getProviderRequiredDisplayTimeSeconds(adType) :
			AdUnitConfiguration.getProviderRequiredDisplayTimeSeconds(getConfigurationClassType());
    }
    
	@Override
	public int getTimeSinceLastHeartbeatMilliseconds() {
		// The long difference is narrowed to int, so gaps beyond Integer.MAX_VALUE milliseconds
		// wrap around.
		return (int)(Clock.currentMillis() - lastHeartbeatTimeMillis);
	}

    @Override
    public final void requestAd() {
		// Clearing the completed flag first lets the new request's first outcome be forwarded; the
		// heartbeat is then taken just before the subclass issues the request.
		adUnitListenerForwarder.reset();
		updateHeartbeat();
        internalRequestAd();
    }
    
	@Override
	public void abortAdRequest() {
	}

	/**
	 * The flag is ignored; the view is only made invisible.
	 */
	@Override
	public void hideAd(boolean dueToError) {
	    adView.setStyle(Visibility.INVISIBLE);
	}

	@Override
	public void showAd() {
		// Focus is stripped from the whole view tree, including any WebViews, every time before
		// the view is shown.
		AdHelper.disableFocus(nativeAdView);
	    adView.setStyle(Visibility.VISIBLE);
	}

	@Override
	public final void destroy() {
		// The forwarder is detached before the subclass tears down the view.
		adUnitListenerForwarder.removeListener();
		destroyAdView();
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}
	    
    /**
     * Depth-first search over the children in index order; the first non-null match in any subtree
     * wins.
     */
    private static Class<? extends AdUnitConfiguration> recurseFindChildViewClass(ViewGroup viewGroup, Map<Class<? extends View>, Class<? extends AdUnitConfiguration>> adViewMap) {
		for (int i = 0; i < viewGroup.getChildCount(); ++i) {
			Class<? extends AdUnitConfiguration> subtreeResult = recurseFindViewClass(viewGroup.getChildAt(i), adViewMap);
			if (subtreeResult != null) {
				return subtreeResult;
			}
		}
    	
		return null;
	}
	
    private static Class<? extends AdUnitConfiguration> recurseFindViewClass(View view, Map<Class<? extends View>, Class<? extends AdUnitConfiguration>> adViewMap) {
		// The lookup uses the exact runtime class, so a subclass of a registered view class does
		// not match.
		Class<? extends AdUnitConfiguration> result = adViewMap.get(view.getClass());
		if (result == null && view instanceof ViewGroup) {
			return recurseFindChildViewClass((ViewGroup)view, adViewMap);
		}
		
		return result;
	}
	
	/**
	 * Starts from the children, so nativeAdView itself is never looked up; a view that is not a
	 * ViewGroup gives null.
	 */
	protected Class<? extends AdUnitConfiguration> findMediatedAdType() {
		return nativeAdView instanceof ViewGroup ? recurseFindChildViewClass((ViewGroup)nativeAdView, getAdViewMap()) : null;
	}
	
	/**
	 * Unlike the no-argument form, the given view itself is checked before its descendants.
	 */
	protected Class<? extends AdUnitConfiguration> findMediatedAdType(View view) {
		return view == null ? null : recurseFindViewClass(view, getAdViewMap());
	}
    
    private static Map<Class<? extends View>, Class<? extends AdUnitConfiguration>> getAdViewMap() {
		if (adViewMap == null) {
            adViewMap = new HashMap<Class<? extends View>, Class<? extends AdUnitConfiguration>>();
		}
		
		return adViewMap;
    }
    
    /**
     * Registering the same view class again replaces its earlier configuration type.
     */
    public static void registerAdViewMapping(Class<? extends AdUnitConfiguration> adType, Class<? extends View> viewClass) {
    	getAdViewMap().put(viewClass, adType);
    }
    
	protected void updateHeartbeat() {
		lastHeartbeatTimeMillis = Clock.currentMillis();
	}

    private String getProviderName() {
        Class<? extends AdUnitConfiguration> adType = getMediatedAdType();
        return adType != null ? AdUnitConfiguration.getProviderName(adType) : "Unknown";
    }
    
	protected abstract Class<? extends AdUnitConfiguration> getConfigurationClassType();
	protected abstract void internalRequestAd();
	protected abstract void destroyAdView();

    /**
     * Registers a wrapper on the given adapter in the constructor and passes its events on to this
     * forwarder's own handlers inherited from BannerAdUnitListenerAdapterBase.
     */
    private class ListenerForwarder extends BannerAdUnitListenerAdapterBase {
    	private boolean completed;

    	public ListenerForwarder(AdUnitListenerAdapterBase<IBannerAdUnitListener> listener) {
    		listener.addListener(new IBannerAdUnitListener() {
                @Override
                public void onReceivedAd() {
                	// Only the first of onReceivedAd or onAdFailure after a reset is forwarded;
                	// later outcomes are logged and dropped until requestAd clears the flag.
                	if (!completed) {
                		ListenerForwarder.this.onReceivedAd();
                		completed = true;
                	} else {
                        BannerAdUnit.this.log.info("Ignoring onReceivedAd for '" + getProviderName() + "' because it is already completed.");
                	}
                }
                
                @Override
                public void onAdFailure(String errorMessage) {
                    if (!completed) {
                    	ListenerForwarder.this.onAdFailure(errorMessage);
                    	completed = true;
                	} else {
                        BannerAdUnit.this.log.info(
                                "Ignoring onAdFailure for '" + getProviderName() + "' because it is already completed."
                        );
                	}
                }
                
                @Override
                public void onAdClicked() {
                    // Click, expand, collapse, leave-application and status events are forwarded
                    // whether or not the request has completed.
                    ListenerForwarder.this.onAdClicked();
                }

                @Override
                public void onAdExpanded() {
                    ListenerForwarder.this.onAdExpanded();
                }
                
                @Override
                public void onAdCollapsed() {
                    ListenerForwarder.this.onAdCollapsed();
                }                

                @Override
                public void onLeaveApplication() {
                    ListenerForwarder.this.onLeaveApplication();
                }
				
				@Override
				public void onUpdateMediatedProviderStatus(Class<? extends AdUnitConfiguration> adType, String status, String description) {
                    ListenerForwarder.this.onUpdateMediatedProviderStatus(adType, status, description);
				}
            });	
    	}
    	
    	public void reset() {
    		completed = false;
    	}
	}

    @Override
    public boolean showDuringStartup() {
        return false;
    }

    /**
     * Always null, since getTargetingSummary returns NONE when both flags are false.
     */
    @Override
    public String getSearchModifier() {
        return AdHelper.getTargetingSummary(false, false);
    }

}
