/*
 * Static registry that maps generated mediation keys to weakly held AdProviderFactory instances.
 * createMediationKey issues keys, registerMediatedAdHelperFactory stores a factory under a key,
 * and getMediatedAdHelper finds the factory for a set of keys and asks it for an
 * AdProviderContext. All of this state is static and shared by every caller.
 */
package com.zenrolio.foundation.advertising.admob;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.android.advertising.mediator.AdProviderContext;
import com.zenrolio.foundation.android.advertising.mediator.AdProviderFactory;
import com.google.android.gms.ads.AdSize;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class AdMobAdMediator
{
    private static int mediationKeyIndex = 0;
    /**
     * Values are weak references, so a factory stays findable only while something else holds a
     * strong reference to it.
     */
    private static HashMap<String, WeakReference<AdProviderFactory>> mediationAdHelperFactoryMap = new HashMap<String, WeakReference<AdProviderFactory>>();

    public static boolean isSmartBannerSize(AdSize size)
    {
        return size.isAutoHeight() && size.isFullWidth();
    }

    public static String createMediationKey()
    {
        // Gives "_m0", "_m1" and so on, in call order, from one counter shared by all callers.
        return "_m" + (mediationKeyIndex++);
    }

    public static void registerMediatedAdHelperFactory(String mediationKey, AdProviderFactory factory)
    {
        // Removes entries whose factory has already been collected before adding the new one; a
        // put under an existing key replaces that key's factory.
        for(Iterator<Map.Entry<String, WeakReference<AdProviderFactory>>> it = mediationAdHelperFactoryMap.entrySet().iterator(); it.hasNext();)
        {
            Map.Entry<String, WeakReference<AdProviderFactory>> entry = it.next();
            WeakReference<AdProviderFactory> factoryRef = entry.getValue();
            if (factoryRef.get() == null)
                it.remove();
        }

        mediationAdHelperFactoryMap.put(mediationKey, new WeakReference<AdProviderFactory>(factory));
    }

    public static AdProviderFactory getMediatedAdHelperFactory(Iterable<String> mediationKeys)
    {
        // The first key found in the map decides the result, even if its reference has been
        // cleared, in which case null is returned.
        for(String key : mediationKeys)
        {
            WeakReference<AdProviderFactory> weakRef = mediationAdHelperFactoryMap.get(key);
            if (weakRef != null)
                return weakRef.get();
        }

        return null;
    }

    public static AdProviderContext getMediatedAdHelper(Iterable<String> mediationKeys ,
                                                   Class<? extends AdUnitConfiguration> providerType, String targetLabel)
    {
        AdProviderFactory factory = getMediatedAdHelperFactory(mediationKeys);
        return factory == null ? null : factory.create(providerType, targetLabel);
    }
}
