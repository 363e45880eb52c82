package com.tms.sdk.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import java.util.Date;

import com.norsania.mi.ocr.DataKeyUtil;
import com.norsania.mi.ocr.DateUtil;
import com.norsania.mi.ocr.MsgDatabase;
import com.norsania.mi.ocr.PushConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * A push message that arrives is shown once as a notification; the same message again is dropped. The repeat check
 * looks only at the pushes' own records (group 999999), not at the message box's groups.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushReceiverTest {
	private static Intent message(String id) {
		Intent intent = new Intent("com.google.android.fcm.intent.RECEIVE");
		intent.putExtra("org.mosquitto.android.mqtt.MSG",
				"{\"i\":\"" + id + "\",\"notiTitle\":\"Price alert\",\"notiMsg\":\"005930 reached 80,000\",\"t\":\"T\"}");
		return intent;
	}

	@Test
	public void showsAMessageOnceAndDropsItsRepeat() {
		Context context = RuntimeEnvironment.getApplication();
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		new PushReceiver().onReceive(context, message("m-1"));
		ShadowLooper.idleMainLooper();
		assertEquals(1, shadowOf(manager).size());

		new PushReceiver().onReceive(context, message("m-1"));
		ShadowLooper.idleMainLooper();
		assertEquals(1, shadowOf(manager).size());

		// a message the box holds in a user's group is no repeat: only the pushes' own records count
		ContentValues listed = new ContentValues();
		listed.put("MSG_ID", "m-2");
		listed.put("MSG_GRP_CD", "01");
		MsgDatabase.getInstance(context).insertMsg(listed);
		new PushReceiver().onReceive(context, message("m-2"));
		ShadowLooper.idleMainLooper();
		assertEquals(2, shadowOf(manager).size());
	}

	@Test
	public void aMessageAfterTheRingSettingChangesGoesToTheNewChannel() {
		Context context = RuntimeEnvironment.getApplication();
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		PushConfig.setCanModifyNotificationChannelByUser(context, false);
		new PushReceiver().onReceive(context, message("m-5"));
		ShadowLooper.idleMainLooper();
		manager.cancelAll();

		DataKeyUtil.setDBKey(context, "ring_flag", "Y");
		new PushReceiver().onReceive(context, message("m-6"));
		ShadowLooper.idleMainLooper();
		Notification shown = shadowOf(manager).getAllNotifications().get(0);
		assertNotNull(manager.getNotificationChannel(shown.getChannelId()));
	}

	@Test
	public void quietHoursFromTheMonthsLastDayHoldTheEarlyMorning() {
		// PushReceiver builds the window from today's date: 23:00 to 07:00, checked at 03:00 on 31 January
		Date start = new Date(126, 0, 31, 23, 0);
		Date end = new Date(126, 0, 31, 7, 0);
		Date now = new Date(126, 0, 31, 3, 0);
		assertTrue(DateUtil.isDoNotDisturb(start, end, now));
	}
}
