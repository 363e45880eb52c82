/*
 * Exposes two methods to JavaScript in a web view that shows a rich push message. One always tells
 * the page to replace links, and the other records a link click. A click is appended as JSON to
 * the stored "click_list". A read request for the message is then sent, followed by a click
 * request carrying the whole stored list. On result code "000", only the entries that were sent
 * are removed, so clicks added while the request was in flight stay for the next send.
 */
package com.norsania.mi.ocr;

import android.content.Context;
import android.webkit.JavascriptInterface;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 리치 푸시와 웹뷰 연동용 클래스
 */

public class RichPushBridge {

    /**
     * 기본 생성자
     *
     * @param context Context
     */
    public RichPushBridge(final Context context) {
        context_ = context;
    }

    /**
     * 링크 대체 여부
     *
     * @return 항상 true
     */
    @JavascriptInterface
    public boolean isReplaceLink() {
        Logger3.i("call isReplaceLink");

        return true;
    }

    /*
    * 클릭 정보를 click_list에 쌓고 읽음/클릭 요청을 보낸다.
    * */
    @JavascriptInterface
    public void addRichClick(final String msgId, final String linkSeq, final String linkUrl, final String pushMsgId) {
        Logger3.i("call onRichClick");

        JSONObject json = new JSONObject();
        try {
            json.put("msgId", msgId);
            json.put("linkSeq", linkSeq);
            json.put("linkUrl", linkUrl);
            json.put("msgPushType", pushMsgId);
            // If any put fails, the exception is only printed and the possibly partial object is
            // still stored and sent below.
            json.put("workday", DateUtil.getNowDate());
        } catch (final Exception e) {
            e.printStackTrace();
        }

        Logger3.d(String.format("msgId:%s,linkSeq:%s,linkUrl:%s,pushMsgId:%s", msgId, linkSeq, linkUrl, pushMsgId));
        PushConfig.addToList(context_, "click_list", json);
        Logger3.d("clickList:" + PushConfig.getList(context_, "click_list"));

        JSONArray readArray = new JSONArray();
        readArray.put(PushConfig.getReadParam(msgId));
        com.tms.sdk.api.request.ReadMsgRequest readMsgRequest = new com.tms.sdk.api.request.ReadMsgRequest(context_);
        // The read request's result is ignored, so a failed read report is not retried here.
        readMsgRequest.request(readArray, new ApiClient2.ResponseCallback() {
            @Override
            public void response(String errcode, JSONObject json) {}
        });

        com.tms.sdk.api.request.ClickMsgRequest clickMsgRequest = new com.tms.sdk.api.request.ClickMsgRequest(context_);
        // The list is read back after the add, so this send carries the new click plus any earlier
        // unsent ones; it is kept final so the callback can subtract exactly what was sent.
        final JSONArray clickArray = PushConfig.getList(context_, "click_list");
        clickMsgRequest.request(clickArray, new ApiClient2.ResponseCallback() {
            @Override
            public void response(String errcode, JSONObject json) {
                // 전송 성공 시 보낸 클릭만 목록에서 뺌: clicks stored while the request was in flight stay
                if ("000".equals(errcode)) {
                    SharedPrefs sharedPrefs = new SharedPrefs(context_);
                    sharedPrefs.putString("click_list", PushConfig.withoutSent(context_, "click_list", clickArray));
                }
            }
        });
    }

    private final Context context_;
}
