/*
 * Parses a named config string as JSON with Gson and returns it as the requested class, while
 * subclasses supply the raw string through getString.
 */
package com.zenrolio.foundation.android.remoteconfig;

import android.text.TextUtils;

import com.zenrolio.foundation.logging.LogFacade;
import com.zenrolio.foundation.logging.LoggerFactory;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public abstract class JsonConfigValues implements RemoteConfigValues {

    private static final LogFacade LOG = LoggerFactory.createLogger2("JsonConfigValuesProvider");

    private final Gson gson = new Gson();

    @Override
    public <T> T get(String name, Class<T> resultClass) {
        String data = getString(name);
        T result = null;
        // Null or empty strings skip parsing, so get returns null for them.
        if (!TextUtils.isEmpty(data)) {
            try {
                result = gson.fromJson(data, resultClass);
            } catch (JsonSyntaxException e) {
                // Only malformed JSON is caught; it is logged with the raw data and the result
                // stays null.
                LOG.error("Error parsing JSON data: " + data, e);
            }
        }
        return result;
    }
}
