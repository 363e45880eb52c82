package com.norsania.mi.ocr;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Text and JSON checks of the push client.
 */
public final class JsonUtils {
    private static final Pattern HTML_TAG = Pattern.compile("<\\s*/?\\s*[a-zA-Z][^>]*>|&[a-zA-Z]+;|&#\\d+;");

    private JsonUtils() {
    }

    /** True for null, or text that is empty once trimmed. */
    public static boolean isEmpty(String value) {
        return value == null || value.trim().length() == 0;
    }

    /** True when any of the values is empty in the sense of isEmpty. */
    public static boolean isEmptyArr(String[] values) {
        for (String value : values) {
            if (isEmpty(value)) {
                return true;
            }
        }
        return false;
    }

    /** Two upper-case hex digits of the low byte, such as "0A" for 10. */
    public static String intToHex(int value) {
        return String.format("%02X", value & 0xFF);
    }

    /** True when the text is a JSON object or a JSON array. */
    public static boolean isJSONValid(String text) {
        try {
            new JSONObject(text);
            return true;
        } catch (JSONException e) {
            try {
                new JSONArray(text);
                return true;
            } catch (JSONException e2) {
                return false;
            }
        }
    }

    /** True when the text holds an HTML tag or entity. */
    public static boolean isHtml(String text) {
        return text != null && HTML_TAG.matcher(text).find();
    }

    /** The map as JSON object text; values that are no JSON value are written as their string. */
    public static String toJson(Map<String, Object> map) throws JSONException {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            json.put(entry.getKey(), JSONObject.wrap(entry.getValue()));
        }
        return json.toString();
    }

    /** The reverse of toJson: the object's members as a map; nested objects become maps, arrays lists, JSON null null. */
    public static HashMap<String, Object> fromJson(JSONObject json) throws JSONException {
        HashMap<String, Object> map = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, fromJsonValue(json.get(key)));
        }
        return map;
    }

    private static Object fromJsonValue(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return fromJson((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(fromJsonValue(array.get(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }
}
