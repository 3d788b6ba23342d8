/*
 * One-method hook for setting up ad support from an Android Context.
 */
package com.zenrolio.foundation.android.advertising.support;

import android.content.Context;

public interface AdInitializer {
    void initialize(Context context);
}
