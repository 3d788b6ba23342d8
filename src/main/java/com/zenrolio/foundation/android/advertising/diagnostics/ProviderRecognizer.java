/*
 * Names the ad provider behind the current call by scanning a stack trace. If any frame's class
 * starts with an ignored package prefix, the result is "Ignored". Otherwise the first frame whose
 * class starts with a provider-map key decides the provider, and if none matches the result is
 * "Unknown". The static entry points use a lazily created instance that combines a fixed
 * ignored-package set with the registry's namespace map. Per-class verdicts are cached in
 * classCache across calls.
 */
package com.zenrolio.foundation.android.advertising.diagnostics;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.android.advertising.interstitial.AdUnitProviderRegistry;
import com.zenrolio.foundation.logging.LogFacade;
import com.zenrolio.foundation.logging.LoggerFactory;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public abstract class ProviderRecognizer {

    /**
     * Null, so the identity check in recognize amounts to a null check.
     */
    public static final String NO_NAME = null;

    /**
     * Classification states of a class name: matches no known provider (Unknown); belongs to an ignored
     * package (Ignored); matches a known provider (Known); does not belong to an ignored package (NotIgnored).
     */
    private enum ClassificationState {
        Unknown,
        Ignored,
        Known,
        NotIgnored
    }

    private final static LogFacade logger = LoggerFactory.createLogger2("ProviderRecognizer");
    private static ProviderRecognizer instance;
    private static Set<String> ignoredPackages = new HashSet<String>(Arrays.asList(
            "com.google.android.gms.tagmanager",
            "sk.example.ccalc.engine",
            "io.fabric.sdk.android",
            "com.tune",
            "com.flurry.sdk"));

    /**
     * Result of the most recent recognition together with the key that produced it. cachedKey
     * starts at 0, so a first call with key 0 returns the initial null without recognizing
     * anything.
     */
    private volatile static String cachedProvider;
    private volatile static int cachedKey;

    /**
     * Classes cache. Keys are class names, values are classification states.
     */
    private final ConcurrentMap<String, ClassificationState> classCache = new ConcurrentHashMap<String, ClassificationState>();

    protected abstract Iterable<String> getIgnoredPackages();

    protected abstract Map<String, Class<? extends AdUnitConfiguration>> getProviderMap();

    protected ProviderRecognizer() {
    }

    public static String getCachedProvider(int key) {

        // A repeated key reuses the cached name, so a caller recomputes only by passing a new key.
        if (key != cachedKey) {
            cachedProvider = getProviderName();
            cachedKey = key;
        }

        return cachedProvider;
    }

    public static String getProviderName() {
        return getInstance().recognize(Thread.currentThread().getStackTrace());
    }

    private static ProviderRecognizer getInstance() {
        if (instance == null) {
            instance = new ProviderRecognizer() {
                @Override
                protected Iterable<String> getIgnoredPackages() {
                    return ignoredPackages;
                }

                @Override
                protected Map<String, Class<? extends AdUnitConfiguration>> getProviderMap() {
                    return AdUnitProviderRegistry.getNamespaceConfigs();
                }
            };
        }
        return instance;
    }

    /**
     * Tries to identify advertising provider taking into account provided stack trace.
     *
     * @param stackTrace Stack trace of the current event.
     * @return Identified provider name, "Ignored" if the event comes from ignored package,
     * "Unknown" if no known package is found in the stack trace.
     */
    public String recognize(StackTraceElement[] stackTrace) {

        // The ignored check covers the whole trace first, so one ignored frame anywhere overrides
        // any provider match.
        if (isIgnored(stackTrace)) {
            return "Ignored";
        } else {
            // Find the first element in the stack that belongs to a known provider.
            Class<? extends AdUnitConfiguration> providerType = findProviderClass(stackTrace);

            // Convert provider type to string representation
            String providerName = providerType != null ? AdUnitConfiguration.getProviderName(providerType) : NO_NAME;

            // Handle unknown providers
            if (providerName == NO_NAME) {
                logger.warn(String.format("Unrecognized provider: %s", formatStack(stackTrace, 3)));
                return "Unknown";
            }

            return providerName;
        }
    }

    /**
     * Returns true at the first ignored frame. Returns false only after every frame has been
     * classified, which guarantees that every class reaching findProviderClass is already known
     * not to be ignored.
     */
    private boolean isIgnored(StackTraceElement[] stackTrace) {

        for (StackTraceElement stackTraceElement : stackTrace) {
            String className = stackTraceElement.getClassName();
            ClassificationState classificationState = classCache.get(className);

            if (classificationState == null) {
                boolean ignored = false;
                for(String ignoredPrefix : getIgnoredPackages()) {
                    if (className.startsWith(ignoredPrefix)) {
                        ignored = true;
                        break;
                    }
                }

                if (ignored) {
                    classCache.put(className, ClassificationState.Ignored);
                    return true;
                }

                classCache.put(className, ClassificationState.NotIgnored);
            } else if (classificationState == ClassificationState.Ignored) {
                return true;
            }
        }

        return false;
    }

    private Class<? extends AdUnitConfiguration> findProviderClass(StackTraceElement[] stackTrace) {
        Map<String, Class<? extends AdUnitConfiguration>> providerMap = getProviderMap();

        for (StackTraceElement stackTraceElement : stackTrace) {
            String className = stackTraceElement.getClassName();
            ClassificationState classificationState = classCache.get(className);

            // A cached Unknown skips the prefix scan. A Known class is still rescanned, because
            // the cache keeps only the state and not which provider matched.
            if (classificationState == ClassificationState.Unknown) {
                continue;
            }

            // If several keys are prefixes of the same class, the first one in the map's iteration
            // order wins.
            for(String codeClass : providerMap.keySet()) {
                if (className.startsWith(codeClass)) {

                    if (classificationState != ClassificationState.Known) {
                        classCache.put(className, ClassificationState.Known);
                    }

                    return providerMap.get(codeClass);
                }
            }

            classCache.put(className, ClassificationState.Unknown);
        }

        return null;
    }

    /**
     * Appends one frame per line starting at the given offset, so a trace no longer than the
     * offset yields an empty string.
     */
    private String formatStack(StackTraceElement[] stackTrace, int offset) {
        StringBuilder sb = new StringBuilder();
        for (int i = offset; i < stackTrace.length; i++) {
            sb.append(stackTrace[i].toString());
            sb.append("\n");
        }
        return sb.toString();
    }
}
