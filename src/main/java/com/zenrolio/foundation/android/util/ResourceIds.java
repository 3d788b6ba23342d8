/*
 * Holds the dimension resource id that TextSizeFitter uses as its size cap when a view has no
 * measured height.
 */
package com.zenrolio.foundation.android.util;

public final class ResourceIds {

    public static final class DimenIds {
        public static final int max_text_size = 2131427444;
    }
}
