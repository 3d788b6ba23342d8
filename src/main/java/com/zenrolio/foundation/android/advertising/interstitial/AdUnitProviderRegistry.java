/*
 * Static, process-wide registry for ad setup: it maps configuration namespaces to the
 * AdUnitConfiguration class that owns them, records which types were seen, and keeps per-view
 * sizes. Sizes given to setViewSize are read back by GravityFixListener, which attachGravityFixer
 * installs on a container. Views added to that container, or to FrameLayouts nested in it, then
 * get bottom-centred gravity and a height or full size taken from the nearest registered size.
 * None of the static collections is synchronized.
 */
package com.zenrolio.foundation.android.advertising.interstitial;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.android.platform.AndroidEnvironment;
import com.zenrolio.foundation.android.platform.UserTargetingInfo;
import com.zenrolio.foundation.android.layout.DensityConverter;
import com.zenrolio.foundation.logging.LogFacade;
import com.zenrolio.foundation.logging.LoggerFactory;
import com.zenrolio.foundation.layout.Size;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class AdUnitProviderRegistry {
	
    private static final LogFacade Log = LoggerFactory.createLogger("AdMediator");

    /**
     * Weak keys let a view be collected once nothing else holds it; sizes are in the units
     * DensityConverter turns into pixels.
     */
    private static WeakHashMap<View, Size> viewSizes = new WeakHashMap<View, Size>();
	
	/**
	 * registerNamespaces fills this map and the namespaces set together.
	 */
	private static final Map<String, Class<? extends AdUnitConfiguration>> namespaceConfigs 
		= new HashMap<String, Class<? extends AdUnitConfiguration>>();
	private static final Set<String> namespaces = new HashSet<String>();
	private static final Set<Class<?>> registeredTypes = new HashSet<Class<?>>();

	private static Class<? extends IUserTargetingInformation> userTargetingType = UserTargetingInfo.class; 

	/**
	 * Records the type and returns true only when it was recorded before, so the first call for a
	 * type returns false.
	 */
	public static boolean wasTypeRegistered(Class<?> type) {
		return !registeredTypes.add(type);
	}
	
	public static void registerNamespaces(Class<? extends AdUnitConfiguration> config, String ... namespaces) {
		for (String namespace : namespaces) {
            // A repeated namespace throws only when logging is enabled; otherwise the later
            // configuration replaces the earlier mapping.
            if (namespaceConfigs.containsKey(namespace) && AndroidEnvironment.getInstance().isLoggingEnabled()) {
                throw new UnsupportedOperationException("Cannot register the same namespace to multiple providers!");
            }
            
		    namespaceConfigs.put(namespace, config);
		    AdUnitProviderRegistry.namespaces.add(namespace);
		}
	}

	/**
	 * Returns the live map, not a copy, so changes made by callers reach the registry.
	 */
	public static Map<String, Class<? extends AdUnitConfiguration>> getNamespaceConfigs() {
		return namespaceConfigs;
	}

	public static Set<String> getNamespaces() {
        return namespaces;
    }
	
    public static void setViewSize(View view, Size size) {
        viewSizes.put(view, size);
    }
    
    static Size getViewSize(View view) {
        return viewSizes.get(view);
    }
    
	public static Class<? extends IUserTargetingInformation> getUserTargetingType() {
		return userTargetingType;
	}
	
    /**
     * A ViewGroup holds one hierarchy listener, so this replaces any listener already set on
     * target.
     */
    public static void attachGravityFixer(ViewGroup target) {
        target.setOnHierarchyChangeListener(new GravityFixListener(target));
    }

    private static class GravityFixListener implements ViewGroup.OnHierarchyChangeListener {
        /**
         * Weak so the listener does not keep the container alive; once the container is collected,
         * additions are ignored.
         */
        private final WeakReference<ViewGroup> groupRef;
        
        private GravityFixListener(ViewGroup target) {
            groupRef = new WeakReference<ViewGroup>(target);
        }

        @Override
        public void onChildViewAdded(View parent, View child) {
            ViewGroup group = groupRef.get();
            // Only children of the container itself or of a FrameLayout are adjusted.
            if (group != null && (parent instanceof FrameLayout || parent == group)) {
                DensityConverter converter = new DensityConverter(child.getContext());
                Size size = viewSizes.get(child);
                
                // With no size registered for the child itself, the height comes from the nearest
                // registered ancestor. Example: a WRAP_CONTENT child inside an unregistered
                // FrameLayout, under a container registered at 320x50, gets lp.height =
                // round(toPixels(50)).
                if (size == null) {
                    Size parentSize = findViewSize(parent, group);
                    boolean update = false;
                    ViewGroup.LayoutParams lp = child.getLayoutParams();
                    
                    if (lp.height == ViewGroup.LayoutParams.WRAP_CONTENT && parentSize != null) {
                        lp.height = Size.round(converter.toPixels(parentSize.height));
                        update = true;
                        Log.info("FrameGravityFixer: Applied height adjustment");
                    }
                    
                    if (lp instanceof FrameLayout.LayoutParams) {
                        ((FrameLayout.LayoutParams) lp).gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                        update = true;
                        Log.info("FrameGravityFixer: Applied bottom-center gravity adjustment");
                    }

                    // Reassigning the params makes the view pick up the changed height or gravity.
                    if (update) {
                        child.setLayoutParams(lp);
                    }

                    // Putting this listener on a nested FrameLayout sends that layout's own
                    // children through the same adjustment.
                    if (child instanceof FrameLayout) {
                        ((FrameLayout) child).setOnHierarchyChangeListener(this);
                    }
                } else {
                    // A registered size wins outright: the child gets new FrameLayout params of
                    // exactly that size in pixels, and its previous params are discarded.
                    size = converter.toPixelSize(size);
                    FrameLayout.LayoutParams parms = new FrameLayout.LayoutParams(Size.round(size.width), Size.round(size.height), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    child.setLayoutParams(parms);
                    Log.info("FrameGravityFixer: Applied fixed size and bottom-center gravity adjustment");
                }
            }
        }
        
        /**
         * Walks up the parent chain from view and returns the first registered size; it stops at
         * the second argument, or returns null when a parent is not a View.
         */
        private Size findViewSize(View view, View parent) {
            Size size = viewSizes.get(view);
            
            if (size == null && view != parent) {
                ViewParent vParent = view.getParent();
            
                if (vParent instanceof View) {
                    size = findViewSize((View)vParent, parent);
                }
            }
            
            return size;
        }

        @Override
        public void onChildViewRemoved(View view, View view1) { }        
    }    
}
