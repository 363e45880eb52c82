/*
 * Maps one message row of the TBL_MSG SQLite table, or one JSON message object, onto a mutable
 * record made only of String fields. The static constants supply the column names and the CREATE
 * TABLE statement, so the schema and the Cursor reads use the same strings. A record is filled in
 * one of three ways: the no-argument constructor plus setters, the Cursor constructor for a row
 * read from the table, or the JSON constructor for payloads whose keys are camelCase or short
 * forms rather than column names. toString writes every field out as one line.
 */
package com.norsania.mi.ocr;

import android.database.Cursor;

import org.json.JSONObject;

public class MessageRecord {

    /**
     * Column names of TBL_MSG. The Cursor constructor looks up each column by one of these exact
     * strings, so every name here must also appear in CREATE_MSG.
     */
    public static final String _ID = "_id";
    public static final String USER_MSG_ID = "USER_MSG_ID";
    public static final String MSG_GRP_NM = "MSG_GRP_NM";
    public static final String APP_LINK = "APP_LINK";
    public static final String ICON_NAME = "ICON_NAME";
    public static final String MSG_ID = "MSG_ID";
    public static final String PUSH_TITLE = "PUSH_TITLE";
    public static final String PUSH_MSG = "PUSH_MSG";
    public static final String PUSH_IMG = "PUSH_IMG";
    public static final String MSG_TEXT = "MSG_TEXT";
    public static final String MAP1 = "MAP1";
    public static final String MAP2 = "MAP2";
    public static final String MAP3 = "MAP3";
    public static final String MSG_TYPE = "MSG_TYPE";
    public static final String READ_YN = "READ_YN";
    public static final String DEL_YN = "DEL_YN";
    public static final String EXPIRE_DATE = "EXPIRE_DATE";
    public static final String REG_DATE = "REG_DATE";
    public static final String MSG_GRP_CD = "MSG_GRP_CD";

    /**
     * Second group of columns, also defined in CREATE_MSG and read by the Cursor constructor. The
     * JSON constructor fills these from short keys rather than from these names.
     */
    public static final String SEND_ID = "SEND_ID";
    public static final String SCHD_ID = "SCHD_ID";
    public static final String TRACKING_CLOSE = "TRACKING_CLOSE";
    public static final String MEMBER = "MEMBER";
    public static final String WC = "WC";

    public static final String TABLE_NAME = "TBL_MSG";
    /**
     * Builds the DDL by concatenation. _id is an autoincrementing integer key, USER_MSG_ID and
     * MSG_ID are INTEGER, and the other 21 columns are TEXT, which gives 24 columns in all. These
     * match the 24 fields and the 24 reads in the Cursor constructor, so adding a column here also
     * means adding a field and a read.
     */
    public static final String CREATE_MSG = "CREATE TABLE " + TABLE_NAME + "( " +
            _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            USER_MSG_ID + " INTEGER, " + MSG_GRP_NM + " TEXT, " + APP_LINK + " TEXT, " + ICON_NAME + " TEXT, " +
            MSG_ID + " INTEGER, " + PUSH_TITLE + " TEXT, " + PUSH_MSG + " TEXT, " + PUSH_IMG + " TEXT, " +
            MSG_TEXT + " TEXT, " + MAP1 + " TEXT, " + MAP2 + " TEXT, " + MAP3 + " TEXT, " + MSG_TYPE + " TEXT, " +
            READ_YN + " TEXT, " + DEL_YN + " TEXT, " + EXPIRE_DATE + " TEXT, " + REG_DATE + " TEXT, " + MSG_GRP_CD + " TEXT, " +
            SEND_ID + " TEXT, " + SCHD_ID + " TEXT, " + TRACKING_CLOSE + " TEXT, " + MEMBER + " TEXT, " + WC + " TEXT);";
    public static final int ROW_COUNT = 50;
    public static final String FLAG_Y = "Y";
    public static final String FLAG_N = "N";
    public static final String TYPE_H = "H";
    public static final String TYPE_A = "A";
    public static final String TYPE_L = "L";
    public static final String TYPE_T = "T";
    /**
     * Kept as a String of five zeros so that the leading zeros survive; as a number it would
     * collapse to 0.
     */
    public static final String CODE_DEFAULT = "00000";

    /**
     * -1 marks a record that has no table row id. It stays that way unless the Cursor constructor
     * or setId overwrites it.
     */
    public String id = "-1";
    /**
     * Every other field defaults to the empty string rather than null. Fields never set therefore
     * need no null check, until a setter stores null.
     */
    public String userMsgId = "";
    public String msgGrpNm = "";
    public String appLink = "";
    public String iconName = "";
    public String msgId = "";
    public String pushTitle = "";
    public String pushMsg = "";
    public String pushImg = "";
    public String msgText = "";
    public String map1 = "";
    public String map2 = "";
    public String map3 = "";
    public String msgType = "";
    public String readYn = "";
    public String delYn = "";
    public String expireDate = "";
    public String regDate = "";
    public String msgGrpCd = "";

    public String sendId = "";
    public String schdId = "";
    public String trackingClose = "";
    public String member = "";
    public String wc = "";


    /**
     * Leaves every field at its default; callers fill the record through the setters.
     */
    public MessageRecord() {
    }

    /**
     * Each setter assigns the value exactly as given, with no trimming or validation, and accepts
     * null.
     */
    public void setAppLink(String appLink) {
        this.appLink = appLink;
    }

    public void setDelYn(String delYn) {
        this.delYn = delYn;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    /**
     * Takes the row id as text, which matches how the Cursor constructor reads the INTEGER _id
     * column through getString.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setMap1(String map1) {
        this.map1 = map1;
    }

    public void setMap2(String map2) {
        this.map2 = map2;
    }

    public void setMap3(String map3) {
        this.map3 = map3;
    }

    public void setMember(String member) {
        this.member = member;
    }

    public void setMsgGrpCd(String msgGrpCd) {
        this.msgGrpCd = msgGrpCd;
    }

    public void setMsgGrpNm(String msgGrpNm) {
        this.msgGrpNm = msgGrpNm;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setMsgText(String msgText) {
        this.msgText = msgText;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setPushImg(String pushImg) {
        this.pushImg = pushImg;
    }

    public void setPushMsg(String pushMsg) {
        this.pushMsg = pushMsg;
    }

    public void setPushTitle(String pushTitle) {
        this.pushTitle = pushTitle;
    }

    public void setReadYn(String readYn) {
        this.readYn = readYn;
    }

    public void setRegDate(String regDate) {
        this.regDate = regDate;
    }

    public void setSchdId(String schdId) {
        this.schdId = schdId;
    }

    public void setSendId(String sendId) {
        this.sendId = sendId;
    }

    public void setTrackingClose(String trackingClose) {
        this.trackingClose = trackingClose;
    }

    public void setUserMsgId(String userMsgId) {
        this.userMsgId = userMsgId;
    }

    public void setWc(String wc) {
        this.wc = wc;
    }

    @Override
    public String toString() {
        // Lists every field in single quotes under the label Msg. A null field prints as null, and
        // quotes inside a value are not escaped, so the output cannot be parsed back reliably.
        return "Msg{" +
                "id='" + id + '\'' +
                ", userMsgId='" + userMsgId + '\'' +
                ", msgGrpNm='" + msgGrpNm + '\'' +
                ", appLink='" + appLink + '\'' +
                ", iconName='" + iconName + '\'' +
                ", msgId='" + msgId + '\'' +
                ", pushTitle='" + pushTitle + '\'' +
                ", pushMsg='" + pushMsg + '\'' +
                ", pushImg='" + pushImg + '\'' +
                ", msgText='" + msgText + '\'' +
                ", map1='" + map1 + '\'' +
                ", map2='" + map2 + '\'' +
                ", map3='" + map3 + '\'' +
                ", msgType='" + msgType + '\'' +
                ", readYn='" + readYn + '\'' +
                ", delYn='" + delYn + '\'' +
                ", expireDate='" + expireDate + '\'' +
                ", regDate='" + regDate + '\'' +
                ", msgGrpCd='" + msgGrpCd + '\'' +
                ", sendId='" + sendId + '\'' +
                ", schdId='" + schdId + '\'' +
                ", trackingClose='" + trackingClose + '\'' +
                ", member='" + member + '\'' +
                ", wc='" + wc + '\'' +
                '}';
    }

    /**
     * Copies the cursor's current row, so the caller must move the cursor onto a row first.
     * Columns are found by name, so their order in the projection does not matter, but all 24 must
     * be present. getColumnIndexOrThrow throws IllegalArgumentException at the first missing
     * column, and no record is returned.
     */
    public MessageRecord(Cursor c) {
        this.id = c.getString(c.getColumnIndexOrThrow(MessageRecord._ID));
        this.userMsgId = c.getString(c.getColumnIndexOrThrow(MessageRecord.USER_MSG_ID));
        this.msgGrpNm = c.getString(c.getColumnIndexOrThrow(MessageRecord.MSG_GRP_NM));
        this.appLink = c.getString(c.getColumnIndexOrThrow(MessageRecord.APP_LINK));
        this.iconName = c.getString(c.getColumnIndexOrThrow(MessageRecord.ICON_NAME));
        this.msgId = c.getString(c.getColumnIndexOrThrow(MessageRecord.MSG_ID));
        this.pushTitle = c.getString(c.getColumnIndexOrThrow(MessageRecord.PUSH_TITLE));
        this.pushMsg = c.getString(c.getColumnIndexOrThrow(MessageRecord.PUSH_MSG));
        this.pushImg = c.getString(c.getColumnIndexOrThrow(MessageRecord.PUSH_IMG));
        this.msgText = c.getString(c.getColumnIndexOrThrow(MessageRecord.MSG_TEXT));
        this.msgType = c.getString(c.getColumnIndexOrThrow(MessageRecord.MSG_TYPE));
        this.map1 = c.getString(c.getColumnIndexOrThrow(MessageRecord.MAP1));
        this.map2 = c.getString(c.getColumnIndexOrThrow(MessageRecord.MAP2));
        this.map3 = c.getString(c.getColumnIndexOrThrow(MessageRecord.MAP3));
        this.readYn = c.getString(c.getColumnIndexOrThrow(MessageRecord.READ_YN));
        this.delYn = c.getString(c.getColumnIndexOrThrow(MessageRecord.DEL_YN));
        this.expireDate = c.getString(c.getColumnIndexOrThrow(MessageRecord.EXPIRE_DATE));
        this.regDate = c.getString(c.getColumnIndexOrThrow(MessageRecord.REG_DATE));
        this.msgGrpCd = c.getString(c.getColumnIndexOrThrow(MessageRecord.MSG_GRP_CD));

        this.sendId = c.getString(c.getColumnIndexOrThrow(MessageRecord.SEND_ID));
        this.schdId = c.getString(c.getColumnIndexOrThrow(MessageRecord.SCHD_ID));
        this.trackingClose = c.getString(c.getColumnIndexOrThrow(MessageRecord.TRACKING_CLOSE));
        this.member = c.getString(c.getColumnIndexOrThrow(MessageRecord.MEMBER));
        this.wc = c.getString(c.getColumnIndexOrThrow(MessageRecord.WC));
    }

    /**
     * Reads only keys present in json; absent keys keep their defaults, and id is never set here,
     * so it stays "-1".
     */
    public MessageRecord(JSONObject json) {
        // A single try covers every key. If one getString call throws, the fields already read
        // keep their new values and every later field keeps its default, so a bad value gives a
        // partly filled record rather than an exception.
        try {
            // The has check guards each read because getString throws JSONException for a missing
            // key. The keys are camelCase field names, not the upper-case column names.
            if (json.has("userMsgId")) {
                this.userMsgId = json.getString("userMsgId");
            }
            if (json.has("msgGrpNm")) {
                this.msgGrpNm = json.getString("msgGrpNm");
            }
            if (json.has("appLink")) {
                this.appLink = json.getString("appLink");
            }
            if (json.has("iconName")) {
                this.iconName = json.getString("iconName");
            }
            if (json.has("msgId")) {
                this.msgId = json.getString("msgId");
            }
            if (json.has("pushTitle")) {
                this.pushTitle = json.getString("pushTitle");
            }
            if (json.has("pushMsg")) {
                this.pushMsg = json.getString("pushMsg");
            }
            if (json.has("pushImg")) {
                this.pushImg = json.getString("pushImg");
            }
            if (json.has("msgText")) {
                this.msgText = json.getString("msgText");
            }
            if (json.has("msgType")) {
                this.msgType = json.getString("msgType");
            }
            if (json.has("map1")) {
                this.map1 = json.getString("map1");
            }
            if (json.has("map2")) {
                this.map2 = json.getString("map2");
            }
            if (json.has("map3")) {
                this.map3 = json.getString("map3");
            }
            if (json.has("readYn")) {
                this.readYn = json.getString("readYn");
            }
            // No key fills delYn, so a record built from JSON keeps delYn as the empty string.
            if (json.has("expireDate")) {
                this.expireDate = json.getString("expireDate");
            }
            if (json.has("regDate")) {
                this.regDate = json.getString("regDate");
            }
            if (json.has("msgGrpCd")) {
                this.msgGrpCd = json.getString("msgGrpCd");
            }
            // From here on, the keys are short forms: send, schd, tc and mem fill sendId, schdId,
            // trackingClose and member. Only wc matches its field name.
            if (json.has("send")) {
                this.sendId = json.getString("send");
            }
            if (json.has("schd")) {
                this.schdId = json.getString("schd");
            }
            if (json.has("tc")) {
                this.trackingClose = json.getString("tc");
            }
            if (json.has("mem")) {
                this.member = json.getString("mem");
            }
            if (json.has("wc")) {
                this.wc = json.getString("wc");
            }
        } catch (Exception e) {
            // The exception is printed and swallowed, so the caller still gets the object and
            // cannot tell a full parse from a partial one.
            e.printStackTrace();
        }
    }
}
