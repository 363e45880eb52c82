package com.norsania.mi.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The push message box: messages are stored and counted; group 999999 (the pushes' own records) stays out of the user's counts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MsgDatabaseTest {
	private static ContentValues msg(String msgId, String group, String read) {
		ContentValues cv = new ContentValues();
		cv.put("MSG_ID", msgId);
		cv.put("MSG_GRP_CD", group);
		cv.put("READ_YN", read);
		cv.put("DEL_YN", "N");
		return cv;
	}

	@Test
	public void storesAndCountsPushMessages() {
		MsgDatabase db = MsgDatabase.getInstance(RuntimeEnvironment.getApplication());
		assertTrue(db.insertMsg(msg("101", "01", "Y")) > 0);
		db.insertMsg(msg("102", "01", "N"));
		db.insertMsg(msg("103", "999999", "N"));

		assertEquals(2, db.getAllMsgsCount());
		assertEquals(1, db.getAllOfUnreadMsgCount());
		assertEquals(2, db.getAllMsgsCountByMsgGrpCode("01"));
	}

	@Test
	public void searchLeavesOutDeletedMessages() {
		MsgDatabase db = MsgDatabase.getInstance(RuntimeEnvironment.getApplication());
		ContentValues kept = msg("201", "02", "N");
		kept.put("MSG_TEXT", "dividend paid");
		ContentValues gone = msg("202", "02", "N");
		gone.put("MSG_TEXT", "dividend notice");
		db.insertMsg(kept);
		db.insertMsg(gone);
		db.deleteMsgId("202");

		Cursor c = db.searchMsgListOnAllFieldWithGrpCode(null, "dividend");
		assertEquals(1, c.getCount());
		c.close();
	}

	@Test
	public void aNewGroupCountsItsUnreadMessagesOnly() {
		MsgDatabase db = MsgDatabase.getInstance(RuntimeEnvironment.getApplication());
		db.insertMsg(msg("301", "03", "Y"));
		db.insertMsg(msg("302", "03", "N"));
		db.insertMsg(msg("303", "03", "N"));
		db.deleteMsgId("303");
		MessageRecord m = new MessageRecord();
		m.msgGrpCd = "03";
		db.insertMsgGrp(m);

		assertEquals("1", db.selectMsgGrp("03").newMsgCnt);
	}
}
