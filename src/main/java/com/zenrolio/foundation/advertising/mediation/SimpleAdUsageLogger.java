/*
 * Sends each ad unit event to the usage sink with a single UnitId parameter, and also measures how
 * long the first ad took to load after its request. Each request stores a start time until a load
 * has been logged. The first logAdLoaded reports the elapsed time as a bucket label keyed by a
 * coarse locale code. After that, neither the start time nor the load-time event is recorded
 * again.
 */
package com.zenrolio.foundation.advertising.mediation;

import com.zenrolio.foundation.time.Clock;
import com.zenrolio.foundation.usage.TimingBuckets;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SimpleAdUsageLogger extends BaseAdUsageLogger {
    private static final String AdLoadTime = "AdLoadTime";
    /**
     * Clock reading of the latest request before the first load; it stays 0 if a load arrives with
     * no request first, which makes the elapsed value the raw clock reading.
     */
    private long adRequestedTime;
    /**
     * Once true, no further AdLoadTime event is sent and request times stop updating, for the rest
     * of this instance's life.
     */
    private boolean firstAdLoadedEventLogged;

    public SimpleAdUsageLogger() {
        super();
    }

    @Override
    protected void logAdUnitEvent(String event, String adUnitId) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("UnitId", adUnitId);
        getUsageLogger().logEventWithParams(event, parameters);
    }

    @Override
    public void logAdLoaded(String adUnitId) {
        super.logAdLoaded(adUnitId);
        if (!this.firstAdLoadedEventLogged) {
            this.firstAdLoadedEventLogged = true;
            // Worked example: a request at 1000 ms and the first load at 3500 ms gives 2500 ms,
            // which TimingBuckets turns into a label.
            long elapsed = Clock.currentMillis() - this.adRequestedTime;
            Map<String, String> parameters = new HashMap<>();
            // The locale code is the parameter key and the bucket label its value, so one event
            // holds one pair.
            parameters.put(formatLocale(Locale.getDefault().toString()), TimingBuckets.toBucketLabel(elapsed));
            getUsageLogger().logEventWithParams(AdLoadTime, parameters);
        }
    }

    @Override
    public void logAdRequested(String adUnitId, String referrer) {
        super.logAdRequested(adUnitId, referrer);
        if (!this.firstAdLoadedEventLogged) {
            // Only updated before the first load, so if several requests come before it, the last
            // one sets the baseline.
            this.adRequestedTime = Clock.currentMillis();
        }
    }

    /**
     * Maps a locale string to a reporting key. An exact match, ignoring case, with en_us, en_gb or
     * es_us returns the listed lowercase code, so "en_US" gives "en_us". Otherwise a
     * case-sensitive prefix match with a language code applies, so "en_CA" gives "en". Anything
     * else, "zh_CN" or null, gives "Other".
     */
    private static String formatLocale(String locale) {
        if (locale != null) {
            String[] uppercaseCodes = new String[]{"en_us", "en_gb", "es_us"};
            int length = uppercaseCodes.length;
            int i = 0;
            while (i < length) {
                String lowercaseCode = uppercaseCodes[i];
                if (!locale.equalsIgnoreCase(lowercaseCode)) {
                    i++;
                } else {
                    return lowercaseCode;
                }
            }
            String[] lowercaseCodes = new String[]{"en", "es", "pt", "ru", "de", "fr", "it", "ja", "ko"};
            // i is reused as the second list's length, and j is the index.
            i = lowercaseCodes.length;
            int j = 0;
            while (j < i) {
                String lowercaseCode = lowercaseCodes[j];
                if (!locale.startsWith(lowercaseCode)) {
                    j++;
                } else {
                    return lowercaseCode;
                }
            }
        }
        return "Other";
    }
}
