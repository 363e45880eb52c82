/*
 * Holds shared threat data in public static fields and flattens a JSON threat report into a list
 * of per-app records. parseMobileDeviceThreatInfo reads the mobileDeviceThreatInfo array, walks
 * the data array of each element, and copies seven fields from every entry into a new JSONObject.
 * The getters return the static references directly, so all callers share one object and one list.
 */
package com.norsania.mi.ocr;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteThreatInfo {

    public static JSONObject remoteInfo;

    public static List<JSONObject> threatInfoList;

    public static String v3license_TX = "<V3_LICENSE_KEY_TX>";

    public static String v3license_QV = "<V3_LICENSE_KEY_QV>";

    public static JSONObject getRemoteInfoJSONObject() {
        return remoteInfo;
    }

    public static List<JSONObject> getThreatInfoList() {
        return threatInfoList;
    }

    // Flattens the "data" entries of every mobileDeviceThreatInfo element into one list.
    public static List<JSONObject> parseMobileDeviceThreatInfo(String jsonString) throws JSONException {
        List<JSONObject> threatInfo = new ArrayList<>();
        JSONObject remoteInfo = new JSONObject(jsonString);
        // getJSONArray throws JSONException when the key is missing or is not an array, and
        // getJSONObject does the same for a non-object element, so a single malformed element
        // aborts the whole parse and nothing is returned.
        JSONArray mobileDeviceThreatInfo = remoteInfo.getJSONArray("mobileDeviceThreatInfo");
        for (int i = 0; i < mobileDeviceThreatInfo.length(); i++) {
            JSONObject mobileDeviceThreatInfoItem = mobileDeviceThreatInfo.getJSONObject(i);
            JSONArray mobileDeviceThreatInfoItemData = mobileDeviceThreatInfoItem.getJSONArray("data");
            // An empty data array adds nothing; records come out ordered by outer index and then
            // by inner index.
            if (mobileDeviceThreatInfoItemData.length() > 0) {
                int len = mobileDeviceThreatInfoItemData.length();
                for (int j = 0; j < len; j++) {
                    JSONObject info = mobileDeviceThreatInfoItemData.getJSONObject(j);
                    JSONObject obj = new JSONObject();
                    obj.put("appName", info.optString("appName"));
                    obj.put("category", info.optString("category"));
                    obj.put("severity", info.optString("severity"));
                    obj.put("certHash", info.optString("certHash"));
                    obj.put("name", info.optString("name"));
                    // optString gives an empty string and optLong gives 0 for an absent key, so an
                    // entry {"appName":"a"} becomes a record with appName "a", four empty strings
                    // and both times 0; keys other than these seven are dropped.
                    obj.put("installedTime", info.optLong("installedTime"));
                    obj.put("detectTime", info.optLong("detectTime"));
                    threatInfo.add(obj);
                }
            }
        }
        return threatInfo;
    }
}
