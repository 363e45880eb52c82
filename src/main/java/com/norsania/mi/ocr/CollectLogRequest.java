/*
 * Gathers stored logs for each day since a given date into a JSON request, sends it to
 * "collectLog.m" through the SDK, and on a "000" result deletes the covered days' logs. getParam
 * walks the same days twice: first into per-day arrays of API entries under "apiLogs", then into
 * per-day texts and summaries of private entries under "privateLogs". clearOldLogs starts from the
 * stored "yesterday" date and then moves it to today, so the next sweep begins where this one
 * stopped.
 */
package com.norsania.mi.ocr;

import android.content.Context;
import android.database.Cursor;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.tms.sdk.api.request.BaseApiRequest;

public class CollectLogRequest extends BaseApiRequest {
    public CollectLogRequest(Context context) {
        super(context);
    }

    /**
     * Returns the key with the largest value. Because of <= a later key wins a tie, and because
     * the running maximum starts at 0, a map with no entries or only negative values returns the
     * initial empty key.
     */
    private String maxKey(HashMap<String, Long> hashmap) {
        String maxKey = "";
        long maxValue = 0;

        Set<String> keySet = hashmap.keySet();

        for (String key : keySet) {
            long value = hashmap.get(key);
            if(maxValue <= value){
                maxKey = key;
                maxValue = value;
            }
        }
        return maxKey;
    }
    /**
     * Keeps the larger of the stored and new value; an existing 40 with a new 25 keeps 40, while a
     * new 60 replaces it.
     */
    private void putMaxValue(HashMap<String, Long> timeMap, long value, String key){
        if (timeMap.containsKey(key)) {
            long curValue = timeMap.get(key);
            if(value < curValue){
                value = curValue;
            }
        }
        timeMap.put(key, value);
    }

    /**
     * Deletes one day's logs per step for the day count DateUtil reports between the stored date
     * and today, then stores today. Any exception returns false, and if it happens before the
     * store, the stored date is left unchanged.
     */
    private boolean clearOldLogs(JSONObject jsonResult) {
        try {
            String scanStartDateStr = DataKeyUtil.getDBKey(context, "yesterday");
            String curDateStr = DateUtil.getNowDateMo();
            long scanDays = DateUtil.diffOfDate(scanStartDateStr, curDateStr);
            for (int i = 0; i < scanDays; ++i) {
                tmsDb.deleteLog(scanStartDateStr);
                scanStartDateStr = DateUtil.getTomorrowDate(scanStartDateStr);
            }
            DataKeyUtil.setDBKey(context, "yesterday", DateUtil.getNowDateMo());
            //reset flags
            DataKeyUtil.setDBKey(context, "oneday_log", "");

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Returns null when neither pass finds a row on any day, and also after a JSONException, since
     * postData is never assigned.
     */
    public JSONObject getParam(String lastRequestDate) {
        JSONObject postData = null;

        try {

            final JSONObject result = new JSONObject();
            int queryFlag = 0;

            String scanStartDateStr = lastRequestDate;
            String curDateStr = DateUtil.getNowDateMo();

            long scanDays = DateUtil.diffOfDate(scanStartDateStr, curDateStr);
            boolean hasDBData = false;
            // queryFlag 0 is the API-log pass and 1 the private-log pass; each pass stores its
            // per-day map under recordTotalKey.
            while (queryFlag < 2) {

                JSONObject logTmsObj = new JSONObject();
                JSONObject logTmsObjTemp = new JSONObject();
                JSONArray logTmsArray = new JSONArray();
                String recordTotalKey = "";
                Cursor cursor = null;

                for (long i = 0; i < scanDays; ++i) {
                    // each day's minute log and summary start afresh
                    HashMap<String, Long> timeMap = new HashMap<String, Long>();

                    StringBuilder fbuilder = new StringBuilder(1024);
                    StringBuilder cbuilder = new StringBuilder(1024);

                    // The first two characters of each row's time form the grouping key; the first
                    // row's gap is measured from "000000".
                    String mbeforetime = "000000";
                    String currenttime = "000000";
                    String curmin = "00";
                    String premin = "00";

                    // "-1" means no earlier private log yet. The same-group branch records no gap
                    // for it, but a group change still records one under "-1".
                    String sPrivateLog = "-1";
                    String singleLog = "";

                    // Counts only rows taken by the private-log branch; it is compared with the
                    // cursor's last row index to find the final row.
                    int qindex = 0;
                    if (queryFlag == 0) {

                        // 1. get apilogs
                        cursor = tmsDb.selectLog("", scanStartDateStr);
                        recordTotalKey = "apiLogs";

                    } else if (queryFlag == 1) {

                        // 2. get privatelogs
                        cursor = tmsDb.selectLog("", scanStartDateStr);
                        recordTotalKey = "privateLogs";
                    }

                    while (cursor.moveToNext()) {

                        hasDBData = true;

                        LogEntry logEntry = new LogEntry(cursor);

                        // A row becomes an API entry only when both its flag and the stored
                        // api_log_flag setting pass this check; otherwise the private-log check is
                        // tried.
                        if ("".equals(logEntry.logFlag) && "".equals(DataKeyUtil.getDBKey(context, "api_log_flag"))) {

                            logTmsObjTemp.put("time", logEntry.time);
                            logTmsObjTemp.put("api", logEntry.api);
                            logTmsObjTemp.put("param", logEntry.param);
                            logTmsObjTemp.put("result", logEntry.result);
                            logTmsArray.put(logTmsObjTemp);

                            // A new object is needed because the array keeps a reference to the
                            // one just added.
                            logTmsObjTemp = new JSONObject();

                        } else if ("".equals(logEntry.logFlag) && "".equals(DataKeyUtil.getDBKey(context, "private_log_flag"))) {

                            mbeforetime = currenttime;
                            currenttime = logEntry.time;

                            curmin = currenttime.substring(0, 2);

                            long diff = DateUtil.diffOfTime(mbeforetime, currenttime, scanStartDateStr);

                            // Rows in the same group are concatenated, and each gap is credited to
                            // the previous row's private log, keeping the largest gap per value.
                            if (curmin.equals(premin)) {

                                fbuilder.append(logEntry.privateLog);
                                if (!sPrivateLog.equals("-1")) {
                                    putMaxValue(timeMap, diff, sPrivateLog);
                                }
                            } else {

                                // A group change closes the previous group. Its text is cut to the
                                // last 10 characters ("ABCDEFGHIJKL" keeps "CDEFGHIJKL") and
                                // stored under the previous key, and the value with the largest
                                // gap is added to the summary with "|".
                                singleLog = fbuilder.toString();
                                if (singleLog.length() >= 10) {
                                    singleLog = singleLog.substring(singleLog.length() - 10, singleLog.length());
                                }

                                putMaxValue(timeMap, diff, sPrivateLog);

                                logTmsObjTemp.put(premin, singleLog);

                                fbuilder.delete(0, fbuilder.length());
                                fbuilder.append(logEntry.privateLog);

                                cbuilder.append(maxKey(timeMap) + "|");
                                timeMap.clear();
                            }

                            // On the final row the open group is flushed the same way, and the
                            // summary is stored without its trailing bar, so "A|B|" becomes "A|B".
                            if (cursor.getCount() - 1 == qindex) {

                                singleLog = fbuilder.toString();
                                if (singleLog.length() >= 10) {
                                    singleLog = singleLog.substring(singleLog.length() - 10, singleLog.length());
                                }

                                cbuilder.append(maxKey(timeMap) + "|");
                                logTmsObjTemp.put(premin, singleLog);

                                logTmsObjTemp.put("", cbuilder.toString().substring(0, cbuilder.length() - 1));
                            }

                            sPrivateLog = logEntry.privateLog;
                            qindex++;

                            premin = curmin;
                        }
                    }
                    cursor.close();


                    // API entries are stored under the day's date as an array. Private groups are
                    // stored as an object, which is then replaced so the next day starts empty.
                    if (queryFlag == 0) {
                        logTmsObj.put(scanStartDateStr, logTmsArray);
                        scanStartDateStr = DateUtil.getTomorrowDate(scanStartDateStr);
                    } else if (queryFlag == 1) {


                        logTmsObj.put(scanStartDateStr, logTmsObjTemp);
                        logTmsObjTemp = new JSONObject();
                        scanStartDateStr = DateUtil.getTomorrowDate(scanStartDateStr);
                    }
                }

                result.put(recordTotalKey, logTmsObj);
                queryFlag = queryFlag + 1;
                // Rewinds to the first day so the second pass covers the same days.
                scanStartDateStr = lastRequestDate;
            }

            // A single row from either pass is enough to send the whole structure.
            if(!hasDBData)
                return null;

            return result;
        } catch(JSONException e) {
            e.printStackTrace();
        }

        return postData;
    }

    public void request(String lastRequestDay, final ApiClient2.ResponseCallback callback) {
        try {
            JSONObject postData = getParam(lastRequestDay);
            if(postData == null)
                return;
            // Start communication
            sdk.call("collectLog.m", postData, new ApiClient2.ResponseCallback() {

                @Override
                public void response(String resultCode, JSONObject response) {
                    // Logs are cleared only on "000" and before the caller's callback runs; any
                    // result code still reaches a non-null callback.
                    if ("000".equals(resultCode)) {
                        clearOldLogs(response);
                    }
                    if(callback != null) {
                        callback.response(resultCode, response);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
