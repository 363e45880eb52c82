/*
 * Reports messages as read to the "readMsg.m" endpoint and mirrors the result locally. Each public
 * overload turns its input into a JSONArray of PushConfig.getReadParam entries and passes it to
 * request(JSONArray, ...), which wraps it as {"reads": array}. On code "000", each entry's msgId
 * is marked read in the database, the stored read list is cleared and PREF_READMSG_RESEND_COUNT is
 * reset to 0. Any other code hands the array to scheduleResend, which broadcasts to
 * ReadMsgResendScheduler. resendReadMsg repeats the same call for a retry without storing the
 * array again.
 */
package com.tms.sdk.api.request;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.norsania.mi.ocr.MsgDatabase;
import com.norsania.mi.ocr.PushConfig;
import com.norsania.mi.ocr.MessageRecord;
import com.norsania.mi.ocr.ApiClient2;
import com.norsania.mi.ocr.Logger3;
import com.tms.sdk.api.ApiResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReadMsgRequest extends BaseApiRequest {
    public ReadMsgRequest(Context context) {
        super(context);
    }

    /**
     * Always returns true and does not read json; both success paths ignore the result.
     */
    private boolean handleResult(JSONObject json) {
        return true;
    }

    /**
     * Does nothing unless PushConfig.hasReceiverClass finds ReadMsgResendScheduler. A first
     * failure (isResend false) adds reads to the stored list; a failed resend passes true and
     * leaves the list as it is, so entries are not added twice. Either way the
     * ACTION_RESEND_START_FROM_READMSG broadcast is sent.
     */
    private void scheduleResend(final JSONArray reads, boolean isResend) {
        if (PushConfig.hasReceiverClass(this.context, ReadMsgResendScheduler.class)) {
            if (!isResend) {
                PushConfig.addReadMessages(this.context, reads);
            }
            Intent intent = new Intent(this.context, ReadMsgResendScheduler.class);
            intent.setAction("ACTION_RESEND_START_FROM_READMSG");
            this.context.sendBroadcast(intent);
        }
    }

    protected void resendReadMsg(final JSONArray reads, final ApiClient2.ResponseCallback responseCallback) {
        try {
            this.sdk.call("readMsg.m", getParamFromJsonArray(reads), new ApiClient2.ResponseCallback() {
                public void response(String code, JSONObject json) {
                    if ("000".equals(code)) {
                        // On this path the database handle is fetched again from MsgDatabase
                        // before messages are marked read.
                        ReadMsgRequest.this.tmsDb = MsgDatabase.getInstance(ReadMsgRequest.this.context);
                        // A malformed entry is printed and skipped; the remaining entries are
                        // still marked read.
                        for (int i = 0; i < reads.length(); i++) {
                            try {
                                ReadMsgRequest.this.tmsDb.updateReadMsgWhereMsgId(reads.getJSONObject(i).getString("msgId"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        ReadMsgRequest.this.handleResult(json);
                        PushConfig.clearReadList(ReadMsgRequest.this.context);
                        ReadMsgRequest.this.prefs.putInt("PREF_READMSG_RESEND_COUNT", 0);
                    } else {
                        ReadMsgRequest.this.scheduleResend(reads, true);
                    }
                    if (responseCallback != null) {
                        responseCallback.response(code, json);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null, with a warning, for a null record or an empty msgId; otherwise a one-element
     * array.
     */
    public JSONArray getJsonArrayFromMsg(MessageRecord messageRecord) {
        if (messageRecord == null) {
            Logger3.w("msg is null");
            return null;
        } else if (TextUtils.isEmpty(messageRecord.msgId)) {
            Logger3.w("msgid is empty");
            return null;
        } else {
            JSONArray reads = new JSONArray();
            reads.put(PushConfig.getReadParam(messageRecord.msgId));
            return reads;
        }
    }

    public JSONArray getJsonArrayFromMsgId(String msgId) {
        if (TextUtils.isEmpty(msgId)) {
            Logger3.w("msgid is empty");
            return null;
        }
        JSONArray reads = new JSONArray();
        reads.put(PushConfig.getReadParam(msgId));
        return reads;
    }

    /**
     * Empty or null ids are skipped; an empty list, or one holding only empty ids, yields an empty
     * array, which is still sent.
     */
    public JSONArray getJsonArrayFromMsgIdList(List<String> list) {
        if (list == null) {
            Logger3.w("msgIdList is null");
            return null;
        }
        JSONArray reads = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            if (!TextUtils.isEmpty(list.get(i))) {
                reads.put(PushConfig.getReadParam(list.get(i)));
            }
        }
        return reads;
    }

    /**
     * Null records are skipped, but a record with an empty msgId is still added.
     */
    public JSONArray getJsonArrayFromMsgList(List<MessageRecord> list) {
        if (list == null) {
            Logger3.w("msgList is null");
            return null;
        }
        JSONArray reads = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) != null) {
                reads.put(PushConfig.getReadParam(list.get(i).msgId));
            }
        }
        return reads;
    }

    /**
     * Returns {"reads": reads}, or null when reads is null or put throws.
     */
    public JSONObject getParamFromJsonArray(JSONArray reads) {
        if (reads == null) {
            Logger3.w("reads is null");
            return null;
        }
        try {
            JSONObject param = new JSONObject();
            param.put("reads", reads);
            return param;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * When the conversion returns null, request(JSONArray, ...) returns early, so the callback is
     * never called; the same holds for the overloads below.
     */
    public void request(MessageRecord messageRecord, ReadMsgCallback readMsgCallback) {
        request(getJsonArrayFromMsg(messageRecord), readMsgCallback);
    }

    public void request(MessageRecord messageRecord, ApiClient2.ResponseCallback responseCallback) {
        request(getJsonArrayFromMsg(messageRecord), responseCallback);
    }

    public void request(String msgId, ReadMsgCallback readMsgCallback) {
        request(getJsonArrayFromMsgId(msgId), readMsgCallback);
    }

    public void request(String msgId, ApiClient2.ResponseCallback responseCallback) {
        request(getJsonArrayFromMsgId(msgId), responseCallback);
    }

    public void request(ArrayList<MessageRecord> arrayList, ReadMsgCallback readMsgCallback) {
        request(getJsonArrayFromMsgList(arrayList), readMsgCallback);
    }

    public void request(ArrayList<MessageRecord> arrayList, ApiClient2.ResponseCallback responseCallback) {
        request(getJsonArrayFromMsgList(arrayList), responseCallback);
    }

    public void request(List<String> list, ReadMsgCallback readMsgCallback) {
        request(getJsonArrayFromMsgIdList(list), readMsgCallback);
    }

    public void request(List<String> list, ApiClient2.ResponseCallback responseCallback) {
        request(getJsonArrayFromMsgIdList(list), responseCallback);
    }

    /**
     * A null array stops here with a warning and no callback; any other array, even an empty one,
     * is sent.
     */
    public void request(final JSONArray reads, final ApiClient2.ResponseCallback responseCallback) {
        if (reads == null) {
            Logger3.w("reads parameter is null");
            return;
        }
        try {
            this.sdk.call("readMsg.m", getParamFromJsonArray(reads), new ApiClient2.ResponseCallback() {
                public void response(String code, JSONObject json) {
                    if ("000".equals(code)) {
                        for (int i = 0; i < reads.length(); i++) {
                            try {
                                ReadMsgRequest.this.tmsDb.updateReadMsgWhereMsgId(reads.getJSONObject(i).getString("msgId"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        ReadMsgRequest.this.handleResult(json);
                        PushConfig.clearReadList(ReadMsgRequest.this.context);
                        ReadMsgRequest.this.prefs.putInt("PREF_READMSG_RESEND_COUNT", 0);
                    } else {
                        // isResend is false here, so this first failure stores the reads for later
                        // resending.
                        ReadMsgRequest.this.scheduleResend(reads, false);
                    }
                    if (responseCallback != null) {
                        responseCallback.response(code, json);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adapts to ReadMsgCallback by wrapping code, parseMsg(json) and json in an ApiResult; a null
     * callback is only logged once the response arrives.
     */
    public void request(JSONArray reads, final ReadMsgCallback readMsgCallback) {
        final ReadMsgCallback callback = readMsgCallback;
        request(reads, new ApiClient2.ResponseCallback() {
            public void response(String code, JSONObject json) {
                if (callback == null) {
                    Logger3.w("callback is null");
                } else {
                    callback.response(new ApiResult(code, ReadMsgRequest.this.parseMsg(json), json));
                }
            }
        });
    }

    /**
     * Receives a single ApiResult built from the readMsg.m response.
     */
    public interface ReadMsgCallback {
        void response(ApiResult result);
    }
}
