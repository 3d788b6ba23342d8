/*
 * Immutable pairing of a label with an AdUnitConfiguration class, both fixed in the constructor
 * and returned by plain getters.
 */
package com.zenrolio.foundation.android.advertising.interstitial;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;

public class MediatedProvider {
    private final String label;
    private final Class<? extends AdUnitConfiguration> mediatedAdType;

    public MediatedProvider(String label, Class<? extends AdUnitConfiguration> mediatedAdType) {
        this.label = label;
        this.mediatedAdType = mediatedAdType;
    }

    public String getLabel() {
        return label;
    }

    public Class<? extends AdUnitConfiguration> getMediatedAdType() {
        return mediatedAdType;
    }
}
