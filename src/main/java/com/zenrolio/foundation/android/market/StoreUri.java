/*
 * Parses a URL and appends each pair as an encoded query parameter, in the collection's iteration
 * order. A repeated key is appended again, and an empty collection leaves the URL unchanged.
 */
package com.zenrolio.foundation.android.market;

import android.net.Uri;
import android.util.Pair;

import java.util.Collection;

public class StoreUri {
    public static Uri buildUri(String url, Collection<Pair<String, String>> parameters) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Pair<String, String> parameter : parameters) {
            builder.appendQueryParameter(parameter.first, parameter.second);
        }

        return builder.build();
    }
}
