/*
 * Downloads new messages from the "newMsg.m" endpoint page by page, stores them in the local
 * message database, then hands results to callers. Every public request overload ends in the
 * six-argument request, which records its arguments in fields and issues the call. On code "000",
 * saveMsgs stores the page and, if the page was full, calls request again for the next page using
 * those same fields. The shared finished flag decides when paging is over: only then are expired
 * messages and empty groups deleted and the caller's callback invoked. The MsgListCallback
 * overloads then read a filtered slice of stored messages through PushManager.
 */
package com.tms.sdk.api.request;

import android.content.Context;
import android.text.TextUtils;

import com.norsania.mi.ocr.PushManager;
import com.norsania.mi.ocr.PushConfig;
import com.norsania.mi.ocr.MessageRecord;
import com.norsania.mi.ocr.DateUtil;
import com.norsania.mi.ocr.JsonUtils;
import com.norsania.mi.ocr.ApiClient2;
import com.norsania.mi.ocr.Logger3;
import com.norsania.mi.ocr.DataKeyUtil;
import com.tms.sdk.api.ApiResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewMsgRequest extends BaseApiRequest {
    /**
     * Callback of the latest request, reused by saveMsgs when it asks for the next page.
     */
    private ApiClient2.ResponseCallback callback;
    public static final int DEFAULT_MSG_PER_PAGE = 20;
    public static final String SELECT_ALL_MSG_GRP_CD = "-1";
    /**
     * type through rowCount hold the arguments of the last call so saveMsgs can repeat it with
     * page + 1.
     */
    private String type;
    private String reqUserMsgId;
    private String msgGrpCode;
    private String page;
    private String rowCount;
    /**
     * Set false when a request starts and true once no further page will be fetched (empty or
     * short page, non-"000" code, or a failure in saveMsgs); the response handler only reports
     * when it is true.
     */
    private boolean finished;

    public NewMsgRequest(Context context) {
        super(context);
    }

    /**
     * Returns "P" when lastUserMsgId equals "-1" and "N" for any other id; lastUserMsgId must not
     * be null or equals throws.
     */
    private String getRequestType(String lastUserMsgId) {
        return lastUserMsgId.equals(SELECT_ALL_MSG_GRP_CD) ? "P" : "N";
    }

    /**
     * Stores one response page and decides whether to fetch another. Returns false only when
     * reading or storing the page throws, after marking the request finished; otherwise true.
     */
    private boolean saveMsgs(JSONObject json) {
        int length;
        try {
            HashMap<String, MessageRecord> latestByGroup = new HashMap<>();
            // The server's maxUserMsgId is saved before anything else, so it is recorded even for
            // an empty page; a missing key throws and ends paging through the catch below.
            DataKeyUtil.setDBKey(this.context, "max_user_msg_id", json.getString("maxUserMsgId"));
            JSONArray msgs = json.getJSONArray("msgs");
            length = msgs.length();
            Logger3.i("msgListSize=" + length);
            // An empty page ends paging at once and skips the next-page check.
            if (length < 1) {
                this.finished = true;
                return true;
            }
            int i = 0;
            while (i < length) {
                MessageRecord messageRecorder = new MessageRecord(msgs.getJSONObject(i));
                // Integer division by 1000000 drops the last six digits of both the expiry and the
                // current date, so a message is kept only if its expiry is not earlier than now at
                // that coarser granularity; other messages are neither stored nor considered for
                // their group.
                if (Long.parseLong(messageRecorder.expireDate) / 1000000 >= Long.parseLong(DateUtil.getNowDate()) / 1000000) {
                    // A message already stored under this userMsgId is updated in place; H and L
                    // messages are forced into group "-1" on that path.
                    if (this.tmsDb.selectMsgWhereUserMsgId(messageRecorder.userMsgId) != null) {
                        if ("H".equals(messageRecorder.msgType) || "L".equals(messageRecorder.msgType)) {
                            messageRecorder.msgGrpCd = SELECT_ALL_MSG_GRP_CD;
                        }
                        this.tmsDb.updateMsg(messageRecorder);
                    } else {
                        // New messages start as not deleted.
                        messageRecorder.delYn = "N";
                        if ("H".equals(messageRecorder.msgType) || "L".equals(messageRecorder.msgType)) {
                            // For a new H or L message, the SDK script asset, when non-empty, is
                            // appended to the message text before it is stored.
                            String sdkScript = PushConfig.readSdkScriptAsset(this.context);
                            if (!JsonUtils.isEmpty(sdkScript)) {
                                StringBuilder stringBuilder = new StringBuilder();
                                stringBuilder.append(messageRecorder.msgText);
                                stringBuilder.append(sdkScript);
                                messageRecorder.msgText = stringBuilder.toString();
                            }
                            // Each new H or L message gets a group code one below the smallest
                            // existing code, treating any positive minimum as 0: a minimum of 5
                            // gives "-1", a minimum of -3 gives "-4".
                            int minMsgCode = this.tmsDb.selectMinMsgCode();
                            if (minMsgCode > 0) {
                                minMsgCode = 0;
                            }
                            messageRecorder.msgGrpCd = String.valueOf(minMsgCode - 1);
                            this.tmsDb.insertMsgGrp(messageRecorder);
                        }
                        this.tmsDb.insertMsg(messageRecorder);
                    }
                    // keep the most recent message of each group
                    if ((!"H".equals(messageRecorder.msgType) && !"L".equals(messageRecorder.msgType))
                            && (!latestByGroup.containsKey(messageRecorder.msgGrpCd)
                            || latestByGroup.containsKey(messageRecorder.msgGrpCd)
                            && Long.parseLong(latestByGroup.get(messageRecorder.msgGrpCd).regDate) <= Long.parseLong(messageRecorder.regDate)
                            && Long.parseLong(latestByGroup.get(messageRecorder.msgGrpCd).userMsgId) < Long.parseLong(messageRecorder.userMsgId))) {
                        // Only messages other than H and L compete. A later candidate replaces the
                        // kept one only if its regDate is not earlier and its userMsgId is
                        // strictly larger: kept (regDate 100, id 7) is replaced by (100, 8) but
                        // not by (120, 6).
                        latestByGroup.put(messageRecorder.msgGrpCd, messageRecorder);
                    }
                }
                i++;
            }
            // For each group, its chosen message updates the group row if the group exists, or
            // creates it otherwise.
            for (String grpCode : latestByGroup.keySet()) {
                MessageRecord messageRecord = latestByGroup.get(grpCode);
                if (this.tmsDb.selectMsgGrp(grpCode) != null) {
                    this.tmsDb.updateRecentMsgGrp(messageRecord);
                } else {
                    this.tmsDb.insertMsgGrp(messageRecord);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.finished = true;
            return false;
        }
        try {
            // a full page means there may be more: fetch the next one
            if (length >= Integer.parseInt(this.rowCount)) {
                // The call reuses the stored arguments and callback. Because request resets
                // finished to false, the current response handler does not report; the handler of
                // the last page does.
                request(this.type, this.reqUserMsgId, this.msgGrpCode, (Integer.parseInt(this.page) + 1) + "", this.rowCount, this.callback);
            } else {
                this.finished = true;
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return true;
    }

    /**
     * Builds the newMsg.m body: type, reqUserMsgId and msgGrpCd at top level, with page and row
     * nested under pageInfo, all as strings; returns null if a put throws.
     */
    public JSONObject getParam(String type, String reqUserMsgId, String msgGrpCd, String page, String row) {
        try {
            JSONObject param = new JSONObject();
            param.put("type", type);
            param.put("reqUserMsgId", reqUserMsgId);
            param.put("msgGrpCd", msgGrpCd);
            JSONObject pageInfo = new JSONObject();
            pageInfo.put("page", page);
            pageInfo.put("row", row);
            param.put("pageInfo", pageInfo);
            return param;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Syncs all groups from page 1 with DEFAULT_MSG_PER_PAGE rows, then returns the locally stored
     * messages for pageNum and pageSize. Invalid arguments only log a warning and no request is
     * made, so the callback never runs; a pageSize of 0 is accepted.
     */
    public void request(int pageNum, int pageSize, MsgListCallback msgListCallback) {
        if (pageNum < 1) {
            Logger3.w("pageNum must bigger than 0");
        } else if (pageSize < 0) {
            Logger3.w("pageSize must bigger than -1");
        } else {
            final int msgPageNum = pageNum;
            final int msgPageSize = pageSize;
            final MsgListCallback listCallback = msgListCallback;
            request(new ApiClient2.ResponseCallback() {
                public void response(String code, JSONObject json) {
                    if (listCallback == null) {
                        Logger3.w("callback is null");
                    } else {
                        listCallback.response(new ApiResult(code, NewMsgRequest.this.parseMsg(json), json), PushManager.getInstance(NewMsgRequest.this.context).findMsgsPerPage(msgPageNum, msgPageSize));
                    }
                }
            });
        }
    }

    public void request(ApiClient2.ResponseCallback responseCallback) {
        // Defaults to all groups, page 1, DEFAULT_MSG_PER_PAGE rows per page.
        request(SELECT_ALL_MSG_GRP_CD, 1, DEFAULT_MSG_PER_PAGE, responseCallback);
    }

    /**
     * Same sync as above, but the callback receives every stored message.
     */
    public void request(MsgListCallback msgListCallback) {
        final MsgListCallback listCallback = msgListCallback;
        request(new ApiClient2.ResponseCallback() {
            public void response(String code, JSONObject json) {
                if (listCallback == null) {
                    Logger3.w("callback is null");
                } else {
                    listCallback.response(new ApiResult(code, NewMsgRequest.this.parseMsg(json), json), PushManager.getInstance(NewMsgRequest.this.context).findAllMsgs());
                }
            }
        });
    }

    /**
     * The last stored userMsgId becomes reqUserMsgId and picks the type through getRequestType;
     * msgGrpCode is passed to the server unchanged.
     */
    public void request(String msgGrpCode, int pageNum, int pageSize, ApiClient2.ResponseCallback responseCallback) {
        String lastUserMsgId = this.tmsDb.selectLastUserMsgId();
        request(getRequestType(lastUserMsgId), lastUserMsgId, msgGrpCode, String.valueOf(pageNum), String.valueOf(pageSize), responseCallback);
    }

    /**
     * An empty group code, pageNum below 1 or a negative pageSize logs and returns with no request
     * or callback. The server sync still uses all groups, page 1 and DEFAULT_MSG_PER_PAGE;
     * grpCode, pageNum and pageSize only filter the local read in the callback.
     */
    public void request(String msgGrpCode, int pageNum, int pageSize, MsgListCallback msgListCallback) {
        final MsgListCallback listCallback;
        if (TextUtils.isEmpty(msgGrpCode)) {
            Logger3.w("msgGrpCode is empty");
        } else if (pageNum < 1) {
            Logger3.w("pageNum must bigger than 0");
        } else if (pageSize < 0) {
            Logger3.w("pageSize must bigger than -1");
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(msgGrpCode);
            stringBuilder.append("");
            final String grpCode = stringBuilder.toString();
            final int msgPageNum = pageNum;
            final int msgPageSize = pageSize;
            listCallback = msgListCallback;
            request(new ApiClient2.ResponseCallback() {
                public void response(String code, JSONObject json) {
                    if (listCallback == null) {
                        Logger3.w("callback is null");
                    } else {
                        listCallback.response(new ApiResult(code, NewMsgRequest.this.parseMsg(json), json), PushManager.getInstance(NewMsgRequest.this.context).findMsgsWithMsgGrpCodePerPage(grpCode, msgPageNum, msgPageSize));
                    }
                }
            });
        }
    }

    /**
     * Starts at page 1 with DEFAULT_MSG_PER_PAGE rows for the given group.
     */
    public void request(String msgGrpCode, ApiClient2.ResponseCallback responseCallback) {
        request(msgGrpCode, 1, DEFAULT_MSG_PER_PAGE, responseCallback);
    }

    /**
     * After an all-groups sync, returns every stored message of msgGrpCode; an empty code returns
     * before any request.
     */
    public void request(String msgGrpCode, MsgListCallback msgListCallback) {
        if (TextUtils.isEmpty(msgGrpCode)) {
            Logger3.w("msgGrpCode is empty");
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(msgGrpCode);
        stringBuilder.append("");
        final String grpCode = stringBuilder.toString();
        final MsgListCallback listCallback = msgListCallback;
        request(new ApiClient2.ResponseCallback() {
            public void response(String code, JSONObject json) {
                MsgListCallback callback = listCallback;
                if (callback == null) {
                    Logger3.w("callback is null");
                } else {
                    callback.response(new ApiResult(code, NewMsgRequest.this.parseMsg(json), json), PushManager.getInstance(NewMsgRequest.this.context).findMsgsByMsgGrpCode(grpCode));
                }
            }
        });
    }

    /**
     * Every other overload ends here. Arguments are copied into fields before the call so saveMsgs
     * can request the following page with the same values.
     */
    public void request(String type, String reqUserMsgId, String msgGrpCode, String page, String rowCount, final ApiClient2.ResponseCallback responseCallback) {
        this.finished = false;
        this.type = type;
        this.reqUserMsgId = reqUserMsgId;
        this.msgGrpCode = msgGrpCode;
        this.page = page;
        this.rowCount = rowCount;
        this.callback = responseCallback;
        try {
            this.sdk.call("newMsg.m", getParam(type, reqUserMsgId, msgGrpCode, page, rowCount), new ApiClient2.ResponseCallback() {
                public void response(String code, JSONObject json) {
                    // Only code "000" stores data; any other code ends paging at once.
                    if ("000".equals(code)) {
                        NewMsgRequest.this.saveMsgs(json);
                    } else {
                        NewMsgRequest.this.finished = true;
                    }
                    // report only once no further page is being fetched
                    if (responseCallback != null && NewMsgRequest.this.finished) {
                        // Cleanup runs only when a callback is present and paging is done, right
                        // before the callback gets the result; with a null callback nothing is
                        // deleted.
                        NewMsgRequest.this.tmsDb.deleteExpireMsg();
                        NewMsgRequest.this.tmsDb.deleteEmptyMsgGrp();
                        responseCallback.response(code, json);
                    }
                }
            });
        } catch (Exception e) {
            // If the call itself throws, the error is only printed and the callback is not invoked
            // here.
            e.printStackTrace();
        }
    }

    /**
     * Filters a local page by read state after the all-groups sync; the argument checks match the
     * other paged overloads.
     */
    public void request(boolean readYn, int pageNum, int pageSize, MsgListCallback msgListCallback) {
        if (pageNum < 1) {
            Logger3.w("pageNum must bigger than 0");
        } else if (pageSize < 0) {
            Logger3.w("pageSize must bigger than -1");
        } else {
            final boolean isRead = readYn;
            final int msgPageNum = pageNum;
            final int msgPageSize = pageSize;
            final MsgListCallback listCallback = msgListCallback;
            request(new ApiClient2.ResponseCallback() {
                public void response(String code, JSONObject json) {
                    if (listCallback == null) {
                        Logger3.w("callback is null");
                    } else {
                        listCallback.response(new ApiResult(code, NewMsgRequest.this.parseMsg(json), json), PushManager.getInstance(NewMsgRequest.this.context).findMsgsByReadYNPerPage(isRead, msgPageNum, msgPageSize));
                    }
                }
            });
        }
    }

    /**
     * Returns all stored messages with the given read state after the sync.
     */
    public void request(boolean readYn, MsgListCallback msgListCallback) {
        final boolean isRead = readYn;
        final MsgListCallback listCallback = msgListCallback;
        request(new ApiClient2.ResponseCallback() {
            public void response(String code, JSONObject json) {
                if (listCallback == null) {
                    Logger3.w("callback is null");
                } else {
                    listCallback.response(new ApiResult(code, NewMsgRequest.this.parseMsg(json), json), PushManager.getInstance(NewMsgRequest.this.context).findMsgsByReadYN(isRead));
                }
            }
        });
    }

    /**
     * Combines read-state and group filters on a local page; validation matches request(String,
     * int, int, MsgListCallback).
     */
    public void request(boolean readYn, String msgGrpCode, int pageNum, int pageSize, MsgListCallback msgListCallback) {
        final MsgListCallback listCallback;
        if (TextUtils.isEmpty(msgGrpCode)) {
            Logger3.w("msgGrpCode is empty");
        } else if (pageNum < 1) {
            Logger3.w("pageNum must bigger than 0");
        } else if (pageSize < 0) {
            Logger3.w("pageSize must bigger than -1");
        } else {
            final boolean isRead = readYn;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(msgGrpCode);
            stringBuilder.append("");
            final String grpCode = stringBuilder.toString();
            final int msgPageNum = pageNum;
            final int msgPageSize = pageSize;
            listCallback = msgListCallback;
            request(new ApiClient2.ResponseCallback() {
                public void response(String code, JSONObject json) {
                    if (listCallback == null) {
                        Logger3.w("callback is null");
                    } else {
                        listCallback.response(new ApiResult(code, NewMsgRequest.this.parseMsg(json), json), PushManager.getInstance(NewMsgRequest.this.context).findMsgsByReadYNWithMsgGrpCodePerPage(isRead, grpCode, msgPageNum, msgPageSize));
                    }
                }
            });
        }
    }

    /**
     * Unpaged read-state and group filter; an empty group code stops before any request.
     */
    public void request(boolean readYn, String msgGrpCode, MsgListCallback msgListCallback) {
        if (TextUtils.isEmpty(msgGrpCode)) {
            Logger3.w("msgGrpCode is empty");
            return;
        }
        final boolean isRead = readYn;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(msgGrpCode);
        stringBuilder.append("");
        final String grpCode = stringBuilder.toString();
        final MsgListCallback listCallback = msgListCallback;
        request(new ApiClient2.ResponseCallback() {
            public void response(String code, JSONObject json) {
                MsgListCallback callback = listCallback;
                if (callback == null) {
                    Logger3.w("callback is null");
                } else {
                    callback.response(new ApiResult(code, NewMsgRequest.this.parseMsg(json), json), PushManager.getInstance(NewMsgRequest.this.context).findMsgsByReadYNWithMsgGrpCode(isRead, grpCode));
                }
            }
        });
    }

    /**
     * Receives the ApiResult of the sync together with the locally stored messages chosen by the
     * overload that was called.
     */
    public interface MsgListCallback {
        void response(ApiResult result, ArrayList<MessageRecord> msgs);
    }
}
