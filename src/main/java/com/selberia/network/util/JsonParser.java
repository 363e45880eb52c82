/*
 * Reads one JSON value from a UTF-8 stream with Android's JsonReader. It builds a tree of HashMap
 * for objects, ArrayList for arrays, and Long, Boolean or String for leaves. readJsonStream peeks
 * the first token and hands it to recursiveParsing. That method calls itself for each nested
 * object or array, passing along the token it already peeked.
 */
package com.selberia.network.util;

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

public class JsonParser {
    /**
     * If the top-level value is neither an object nor an array, the result is null and that value
     * is left unread.
     */
    public static Object readJsonStream(InputStream is) throws IOException {
        JsonReader reader = new JsonReader(new InputStreamReader(is, "UTF-8"));
        try {
            JsonToken token = reader.peek();
            return recursiveParsing(reader, token);
        } finally {
            // Closing the JsonReader also closes the InputStreamReader and the caller's stream, on
            // success or failure.
            reader.close();
        }
    }

    private static Object recursiveParsing(JsonReader reader, JsonToken parsingToken)
            throws IOException {

        Object object = null;
        if (JsonToken.BEGIN_OBJECT == parsingToken) {
            HashMap<String, Object> map = new HashMap<String, Object>();

            reader.beginObject();
            while (reader.hasNext()) {
                String jsonName = reader.nextName();

                // The token is peeked, not consumed, so the matching next call or begin call can
                // read it.
                JsonToken nowToken = reader.peek();

                if ((JsonToken.BEGIN_OBJECT == nowToken)
                        || (JsonToken.BEGIN_ARRAY == nowToken)) {
                    // A repeated name overwrites the earlier value, so the last occurrence wins.
                    map.put(jsonName, recursiveParsing(reader, nowToken));
                } else {
                    if (JsonToken.NULL == nowToken) {
                        // The null must still be consumed to advance the reader. Objects keep the
                        // key with a null value, while arrays drop nulls entirely.
                        reader.nextNull();
                        map.put(jsonName, null);
                    } else if (JsonToken.BOOLEAN == nowToken) {
                        boolean isValue = reader.nextBoolean();
                        map.put(jsonName, isValue);
                    } else if(JsonToken.NUMBER == nowToken) {
                        // nextLong rejects numbers that are not exact longs: 3.5, or values beyond
                        // the long range, throw NumberFormatException and abort the parse.
                        long value = reader.nextLong();
                        map.put(jsonName, value);
                    } else {
                        map.put(jsonName, reader.nextString());
                    }
                }
            }
            // Consumes the closing brace so the caller's loop resumes at the next sibling token.
            reader.endObject();

            object = map;
        } else if (JsonToken.BEGIN_ARRAY == parsingToken) {
            ArrayList<Object> list = new ArrayList<Object>();

            reader.beginArray();
            while (reader.hasNext()) {
                JsonToken nowToken = reader.peek();

                if ((JsonToken.BEGIN_OBJECT == nowToken)
                        || (JsonToken.BEGIN_ARRAY == nowToken)) {
                    list.add(recursiveParsing(reader, nowToken));
                } else {
                    if (JsonToken.NULL == nowToken) {
                        // Skipped rather than added, so [1,null,2] parses to a list of size 2.
                        reader.nextNull();
                    } else if (JsonToken.BOOLEAN == nowToken) {
                        list.add(reader.nextBoolean());
                    } else if(JsonToken.NUMBER == nowToken) {
                        list.add(reader.nextLong());
                    } else {
                        list.add(reader.nextString());
                    }
                }
            }
            reader.endArray();

            object = list;
        } else {
            object = null;
        }

        return object;
    }
}
