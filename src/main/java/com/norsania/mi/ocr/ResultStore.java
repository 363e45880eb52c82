/*
 * Stores four string values (a key, a result code, a description and a UUID) in a Hashtable shared
 * by all instances. Each getter and setter maps to a lookup key produced by StringDecoder.
 */
package com.norsania.mi.ocr;

import java.util.Hashtable;

public class ResultStore {
    public static final String KEY_RESULT_CODE = StringDecoder.INSTANCE.decode("");
    public static final String KEY_RESULT_DESC = StringDecoder.INSTANCE.decode("");
    public static final String KEY_UUID = StringDecoder.INSTANCE.decode("");
    public static final String KEY_KEY = StringDecoder.INSTANCE.decode("");
    /**
     * Static, so every instance reads and writes the same table, which stays null until the first
     * constructor call.
     */
    public static Hashtable<String, String> cache;

    public ResultStore() {
        // Each construction replaces the shared table, which discards values set through any
        // earlier instance.
        cache = new Hashtable<>();
    }

    private static String lookup(String key) {
        if (cache == null) {
            // An empty string comes back only before any instance exists; after that, a missing
            // key gives null from Hashtable.get.
            return "";
        }
        return cache.get(key);
    }

    private void store(String key, String val) {
        // Null values are dropped silently, because Hashtable would throw on them.
        if (cache != null && val != null) {
            cache.put(key, val);
        }
    }

    public void clear() {
        if (cache == null) {
            return;
        }
        cache.clear();
    }

    public String getKey() {
        return lookup(StringDecoder.INSTANCE.decode(""));
    }

    public String getResultCode() {
        return lookup(StringDecoder.INSTANCE.decode(""));
    }

    public String getResultDesc() {
        return lookup(StringDecoder.INSTANCE.decode(""));
    }

    public String getUUID() {
        return lookup(StringDecoder.INSTANCE.decode(""));
    }

    public void setKey(String val) {
        store(StringDecoder.INSTANCE.decode(""), val);
    }

    public void setResultCode(String val) {
        store(StringDecoder.INSTANCE.decode(""), val);
    }

    public void setResultDesc(String val) {
        store(StringDecoder.INSTANCE.decode(""), val);
    }

    public void setUUID(String val) {
        store(StringDecoder.INSTANCE.decode(""), val);
    }
}
