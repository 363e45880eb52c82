/*
 * Turns an Android Bundle of push payload extras into a flat set of string fields that are exposed
 * through getters. Two methods parse JSON held in those strings: getAppLink reads a link from
 * data, and getImageUrlList reads image URLs from contents. isAvailable checks that the fields a
 * notification needs are present, and toString dumps most fields for logging.
 */
package com.norsania.mi.ocr;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushMessage {
    /**
     * Several fields are read from short Bundle keys: msgId from "i", msgType from "t", data from
     * "d", contents from "c" and frameDelayTime from "ft".
     */
    public String msgId = "";
    public String notiTitle = "";
    public String notiMsg = "";
    public String notiImg = "";
    public String message = "";
    public String sound = "";
    public String msgType = "";
    public String data = "";
    public String category = "";
    public String contents = "";
    public String frameDelayTime = "";
    public String style = "";
    public String thumbnail = "";
    public String colorize = "";
    /**
     * Stays 0 when no Bundle is given or the Bundle has no int under notificationId.
     */
    public int notificationId;
    public String sendId = ""; //send
    public String schdId = ""; //schd
    public String trackingClose = ""; //tc
    public String member = ""; //mem
    public String wc = ""; //wc


    /**
     * A null Bundle leaves every field at its default. Otherwise every field is overwritten, and
     * Bundle.getString gives null for an absent key, so a string field may end up null instead of
     * empty. getAppLink and getImageUrlList guard with TextUtils.isEmpty, which treats null as
     * empty.
     */
    public PushMessage(Bundle data) {
        if (data != null) {
            this.msgId = data.getString("i");
            this.notiTitle = data.getString("notiTitle");
            this.notiMsg = data.getString("notiMsg");
            this.notiImg = data.getString("notiImg");
            this.message = data.getString("message");
            this.sound = data.getString("sound");
            this.msgType = data.getString("t");
            this.data = data.getString("d");
            this.category = data.getString("category");
            this.style = data.getString("style");
            this.contents = data.getString("c");
            this.frameDelayTime = data.getString("ft");
            this.notificationId = data.getInt("notificationId");
            this.thumbnail = data.getString("thumbnail");
            this.colorize = data.getString("colorize");
            this.sendId = data.getString("send");
            this.schdId = data.getString("schd");
            this.trackingClose = data.getString("tc");
            this.member = data.getString("mem");
            this.wc = data.getString("wc");
        }
    }

    public String getMsgId() {
        return msgId;
    }

    public String getNotiTitle() {
        return notiTitle;
    }

    public String getNotiMsg() {
        return notiMsg;
    }

    public String getNotiImg() {
        return notiImg;
    }

    public String getMessage() {
        return message;
    }

    public String getSound() {
        return sound;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getData() {
        return data;
    }

    public int getNotificationId() {
        return notificationId;
    }

    /**
     * Expects data to be a JSON object and returns its "l" entry, so data {"l":"x"} gives x. Empty
     * or null data, a missing "l" and malformed JSON all give "", and a parse error is only
     * logged.
     */
    public String getAppLink() {
        if (TextUtils.isEmpty(this.data)) {
            return "";
        }
        try {
            // This local shadows the field, which is why the parse reads this.data.
            JSONObject data = new JSONObject(this.data);
            if (data.has("l")) {
                return data.getString("l");
            }
        } catch (JSONException e) {
            LogUtil.i(e.toString());
        }
        return "";
    }

    /**
     * Reads contents as a JSON object whose "img" entry is a string holding a JSON array, so
     * {"img":"[\"a\",\"b\"]"} gives [a, b]. Empty contents gives an empty list. A JSONException,
     * such as a missing "img", is logged, and the list is returned as built so far.
     */
    public List<String> getImageUrlList() {
        List<String> imageList = new ArrayList<>();
        if(TextUtils.isEmpty(contents)) {
            return imageList;
        }
        try {
            JSONObject data = new JSONObject(contents);
            String img = data.getString("img");
            if (!TextUtils.isEmpty(img)) {
                JSONArray array = new JSONArray(img);
                for (int i = 0; i < array.length(); i++) {
                    imageList.add(array.getString(i));
                }
            }
        } catch (JSONException e) {
            LogUtil.i(e.toString());
        }
        return imageList;
    }

    /**
     * A message counts as usable only if msgId, notiTitle, notiMsg and msgType all pass the
     * JsonUtils.isEmpty check as non-empty. The other fields are not checked.
     */
    public boolean isAvailable() {
        if (JsonUtils.isEmpty(msgId)) {
            return false;
        }

        if (JsonUtils.isEmpty(notiTitle)) {
            return false;
        }

        if (JsonUtils.isEmpty(notiMsg)) {
            return false;
        }

        return !JsonUtils.isEmpty(msgType);
    }

    @Override
    public String toString() {
        return String.format("[PushMsg] msgId=%s, " +
                        "notiTitle=%s, " +
                        "notiMsg=%s, " +
                        "notiImg=%s, " +
                        "message=%s, " +
                        "sound=%s, " +
                        "msgType=%s, " +
                        "data=%s " +
                        "category=%s " +
                        "contents=%s " +
                        "ft=%s " +
                        "notificationId=%s " +
                        "sendId=%s, " +
                        "schdId=%s, " +
                        "trackingClose=%s, " +
                        "member=%s, " +
                        "wc=%s",
                msgId,
                notiTitle,
                notiMsg,
                notiImg,
                message,
                sound,
                msgType,
                data,
                category,
                contents,
                frameDelayTime,
                notificationId,
                sendId,
                schdId,
                trackingClose,
                member,
                wc
        );
    }

    public String getCategory() {
        return category;
    }

    public String getContents() {
        return contents;
    }

    public String getFrameDelayTime() {
        return frameDelayTime;
    }

    public String getStyle() {
        return style;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getColorize() {
        return colorize;
    }
}
