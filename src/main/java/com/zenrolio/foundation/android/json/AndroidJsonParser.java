/*
 * Adapts the org.json library bundled with Android to the ConfigSource and ConfigNode interfaces.
 * getNode parses the whole text once into a JSONObject and wraps it, and each child lookup wraps
 * the nested JSONObject the same way, so callers walk the parsed tree node by node. Every
 * JSONException from a lookup is rethrown as a ConfigException that names the key.
 */
package com.zenrolio.foundation.android.json;

import com.zenrolio.foundation.config.ConfigException;
import com.zenrolio.foundation.config.ConfigNode;
import com.zenrolio.foundation.config.ConfigSource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AndroidJsonParser implements ConfigSource {

    private class AndroidJsonObject implements ConfigNode {

        private final JSONObject json;

        public AndroidJsonObject(JSONObject json) {
            this.json = json;
        }

        @Override
        public String getString(String key) throws ConfigException {
            try {
                // org.json coerces non-string values to their string form; only a missing key or a
                // null value throws.
                return json.getString(key);
            }
            catch (JSONException e) {
                throw new ConfigException("Failed to get string for '" + key + "'.", e);
            }
        }

        @Override
        public int getInt(String key) throws ConfigException {
            try {
                // Numbers and numeric strings are coerced, so 2.7 truncates to 2; a missing key or
                // non-numeric value throws.
                return json.getInt(key);
            }
            catch (JSONException e) {
                throw new ConfigException("Failed to get int for '" + key + "'.", e);
            }
        }

        @Override
        public ConfigNode getChild(String key) throws ConfigException {
            try {
                // Throws when the key is missing or its value is not an object.
                return new AndroidJsonObject(json.getJSONObject(key));
            }
            catch (JSONException e) {
                throw new ConfigException("Failed to get JSON object for '" + key + "'.", e);
            }
        }

        @Override
        public List<ConfigNode> getChildren(String key)
                throws ConfigException {
            try {
                List<ConfigNode> list = new ArrayList<ConfigNode>();
                // A missing key or a non-array value throws.
                JSONArray array = json.getJSONArray(key);
                for (int i = 0; i < array.length(); i++) {
                    // Any element that is not an object fails the whole list rather than being
                    // skipped.
                    list.add(new AndroidJsonObject(array.getJSONObject(i)));
                }
                return list;
            }
            catch (JSONException e) {
                throw new ConfigException("Failed to get JSON array for '" + key + "'.", e);
            }
        }

        @Override
        public boolean hasKey(String key) {
            return json.has(key);
        }

        @Override
        public Iterable<String> getKeys() {
            return new Iterable<String>() {
                @Override
                public Iterator<String> iterator() {
                    // Each iterator() call asks json.keys() for a fresh iterator, so the Iterable
                    // can be walked more than once.
                    return json.keys();
                }
            };
        }

    }

    @Override
    public ConfigNode getNode(String content) throws ConfigException {
        try {
            return new AndroidJsonObject(new JSONObject(content));
        }
        catch (JSONException e) {
            throw new ConfigException("Failed to parse JSON object.", e);
        }
        catch (Exception e) {
            // Any other exception is also turned into a ConfigException, with the exception's
            // simple class name added to the message.
            throw new ConfigException("Failed to parse JSON object. Error reason: "
                    + e.getClass().getSimpleName(), e);
        }
    }
}
