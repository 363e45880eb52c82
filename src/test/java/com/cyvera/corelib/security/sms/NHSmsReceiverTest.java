package com.cyvera.corelib.security.sms;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.cyvera.corelib.baseintrf.BaseActivity;
import com.cyvera.corelib.form.FormManager;
import com.cyvera.corelib.shared.watch.WatchListManager;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.norsania.mi.ocr.ResizeUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The SMS one-time code: the retriever's broadcast reaches the manifest's receiver, and the helper
 * the form started hands the six-digit code in the message to the form.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NHSmsReceiverTest {

	@Test
	public void retrievedSmsGivesItsCodeToTheForm() throws Exception {
		WatchListManager.initInstance(RuntimeEnvironment.getApplication());
		List<String> events = new ArrayList<>();
		FormManager form = new FormManager() {
			@Override
			public void postTriggerEvent(String ctl, String event, String sParam) {
				events.add(event + ":" + sParam);
			}
		};
		ResizeUtil.g_MainActivity = Robolectric.buildActivity(BaseActivity.class).setup().get();
		// No Play services here: its handler thread is held, so the retriever's start stays pending.
		SmsRetriever.getClient(RuntimeEnvironment.getApplication());
		for (Looper looper : ShadowLooper.getAllLoopers()) {
			if (looper != Looper.getMainLooper()) shadowOf(looper).pause();
		}
		NHSmsHelper helper = new NHSmsHelper(form);
		helper.startSmsRetriever();
		shadowOf(Looper.getMainLooper()).idle();

		Intent intent = new Intent("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");
		intent.putExtra("com.google.android.gms.auth.api.phone.EXTRA_STATUS", new Status(CommonStatusCodes.SUCCESS));
		intent.putExtra("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE", "[Web발신] 인증번호 [482913]를 입력하세요. FA+9qCX9VSu");
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		for (int i = 0; i < 100 && events.isEmpty(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}

		assertEquals(List.of("OnSmsReceivedSuccess:482913"), events);
	}
}
