/*
 * Converts a tree of HashMap and ArrayList values, such as JsonParser produces, into org.json
 * JSONObject and JSONArray objects. Leaf values are handed to the JSON classes unchanged, and
 * nested maps and lists are converted recursively.
 */
package com.selberia.network.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonComposer {

    /**
     * Despite returning Object, the result is a JSONObject or JSONArray, not a string. It is null
     * on a JSONException, or when the source is neither a HashMap nor an ArrayList.
     */
    public static Object objectToJsonString(Object source) {
        Object result = "";

        try {
            result = recursiveComposing(source);
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSONException arises, for example, when put is given a NaN or infinite double.
            result = null;
        }

        return result;
    }

    private static Object recursiveComposing(Object source) throws JSONException  {
        Object result = null;

        // Only HashMap and ArrayList are converted; other Map or List types, at top level, yield
        // null. Nested inside a tree, they are put as plain values.
        if (source instanceof java.util.HashMap<?, ?> ) {
            JSONObject json = new JSONObject();
            HashMap<String, Object> map = (HashMap<String, Object>) source;
            for (Map.Entry<String, Object> entry : map.entrySet()) {

                String key = entry.getKey();
                Object value = entry.getValue();

                if (value instanceof HashMap || value instanceof ArrayList) {
                    json.put(key, recursiveComposing(value));
                } else {
                    // In org.json, putting a null value removes the key, so entries mapped to null
                    // are absent from the result.
                    json.put(key, value);
                }
            }
            result = json;
        } else if (source instanceof ArrayList) {
            JSONArray array = new JSONArray();
            ArrayList<Object> list = (ArrayList<Object>) source;

            for (Object obj : list) {
                if (obj instanceof HashMap || obj instanceof ArrayList) {
                    array.put(recursiveComposing(obj));
                } else {
                    array.put(obj);
                }
            }
            result = array;
        }

        return result;
    }
}
