package com.cyvera.mainlib.fcm.nh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyvera.mugsmart.MugSmartActivity;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.messaging.RemoteMessage;
import com.tms.sdk.push.FCMPushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * A push from the app's Firebase sender, as the app configures the push module at its start: the
 * app posts a notification whose tap opens the launcher on the screen that system/push.dat maps
 * the push code to (push.dat: EUC-KR lines "code=name|screen"; with no update delivered, the app
 * reads the one it ships in its assets).
 */
@RunWith(RobolectricTestRunner.class)
public class PushOpenScreenTest {
	@Test
	public void fcmMessageNotifiesAndItsTapOpensTheMappedScreen() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Bundle message = fcmMessage(app, "push-1101");
		message.putString("msg", "P|1101|005930|005930 10주 체결");
		Intent tap = tapIntentOf(app, message, 1);
		assertEquals(MugSmartActivity.class.getName(), tap.getComponent().getClassName());
		assertEquals(1, tap.getIntExtra("RUNMODE", 0));
		assertEquals("4110", tap.getStringExtra("RUNSCREEN"));
		assertEquals("005930", tap.getStringExtra("RUNOPENDATA"));
	}

	/** A broker push carries its screen in NotiOpt; SmartBrokerPush posts it on its own thread. */
	@Test
	public void brokerPushNotifiesWithItsScreen() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Bundle message = fcmMessage(app, "push-broker");
		message.putString("NotiOpt", "{\"sb-data\":{\"PushType\":\"TYPE_MPS\",\"Title\":\"시세알림\","
				+ "\"Msg\":\"005930 목표가 도달\",\"OpenMode\":\"OS\",\"ScreenNo\":\"1210\",\"OpenData\":\"005930\"}}");
		Intent tap = tapIntentOf(app, message, 100);
		assertEquals(1, tap.getIntExtra("RUNMODE", 0));
		assertEquals("1210", tap.getStringExtra("RUNSCREEN"));
		assertEquals("005930", tap.getStringExtra("RUNOPENDATA"));
	}

	/** A broker push whose sb-data is an empty object carries no screen and is dropped. */
	@Test
	public void brokerPushWithEmptyDataIsDropped() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Bundle message = fcmMessage(app, "push-broker-empty");
		message.putString("NotiOpt", "{\"sb-data\":{}}");
		Robolectric.setupService(FCMPushService.class).onMessageReceived(new RemoteMessage(message));
		ShadowLooper.idleMainLooper();
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification notification : shadowOf(manager).getAllNotifications())
			assertEquals(false, shadowOf(notification.contentIntent).getSavedIntent().hasExtra("RUNSCREEN"));
	}

	/** A video-call reservation push of four fields (no text field) is still notified. */
	@Test
	public void videoCallPushOfFourFieldsNotifies() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Bundle message = fcmMessage(app, "push-A001");
		message.putString("msg", "P|A001|302-1234-5678|R0001");
		Robolectric.setupService(FCMPushService.class).onMessageReceived(new RemoteMessage(message));
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		for (int i = 0; i < 20; i++) {
			ShadowLooper.idleMainLooper();
			for (Notification notification : shadowOf(manager).getAllNotifications()) {
				if ("영상통화예약".equals(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)))) return;
			}
			Thread.sleep(50);
		}
		fail("no video-call notification");
	}

	private static Bundle fcmMessage(Application app, String id) {
		Bundle message = new Bundle();
		message.putString("from", FirebaseOptions.fromResource(app).getGcmSenderId());
		message.putString("i", id);
		message.putString("notiTitle", "알림");
		message.putString("notiMsg", "005930");
		message.putString("t", "T");
		return message;
	}

	/** Hands the message to the app's FCM service and returns the tap intent of the app's notification. */
	private static Intent tapIntentOf(Application app, Bundle message, int waits) throws Exception {
		Robolectric.setupService(FCMPushService.class).onMessageReceived(new RemoteMessage(message));
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		for (int i = 0; i < waits; i++) {
			ShadowLooper.idleMainLooper();
			for (Notification notification : shadowOf(manager).getAllNotifications()) {
				Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
				if (intent.hasExtra("RUNSCREEN")) return intent;
			}
			Thread.sleep(50);
		}
		fail("no notification opens a screen");
		return null;
	}
}
