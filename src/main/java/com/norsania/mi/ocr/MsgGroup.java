package com.norsania.mi.ocr;

import android.database.Cursor;

/**
 * One row of TBL_MSG_GRP: a message group with its latest message and its count of new messages.
 */
public class MsgGroup {
    public String id = "";
    public String userMsgId = "";
    public String msgGrpNm = "";
    public String msgText = "";
    public String msgGrpCd = "";
    public String msgId = "";
    public String msgType = "";
    public String newMsgCnt = "";
    public String regDate = "";

    public MsgGroup() {
    }

    public MsgGroup(Cursor c) {
        this.id = c.getString(c.getColumnIndexOrThrow(MessageRecord._ID));
        this.userMsgId = c.getString(c.getColumnIndexOrThrow(MessageRecord.USER_MSG_ID));
        this.msgGrpNm = c.getString(c.getColumnIndexOrThrow(MessageRecord.MSG_GRP_NM));
        this.msgText = c.getString(c.getColumnIndexOrThrow(MessageRecord.MSG_TEXT));
        this.msgGrpCd = c.getString(c.getColumnIndexOrThrow(MessageRecord.MSG_GRP_CD));
        this.msgId = c.getString(c.getColumnIndexOrThrow(MessageRecord.MSG_ID));
        this.msgType = c.getString(c.getColumnIndexOrThrow(MessageRecord.MSG_TYPE));
        this.newMsgCnt = c.getString(c.getColumnIndexOrThrow("NEW_MSG_CNT"));
        this.regDate = c.getString(c.getColumnIndexOrThrow(MessageRecord.REG_DATE));
    }
}
