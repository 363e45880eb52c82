package com.norsania.mi.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;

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
}
