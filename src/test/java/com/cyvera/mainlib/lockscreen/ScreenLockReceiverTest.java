package com.cyvera.mainlib.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.cyvera.mainlib.WMScreenLockActivity;
import com.cyvera.mugsmart.MugSmartActivity;
import com.cyvera.mugsmart.StandIn;
import com.norsania.mi.ocr.AppConfig;
import com.norsania.mi.ocr.SystemUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import tradeserver.TradeServer;

/**
 * The lock screen setting: once it is switched on, the screen coming on shows the lock screen over
 * the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenLockReceiverTest {

	@Test
	public void screenOnShowsTheLockScreenWhenTheSettingIsOn() throws Exception {
		TradeServer server = StandIn.start(new File("src/main/assets"));
		MugSmartActivity main = Robolectric.buildActivity(MugSmartActivity.class).setup().get();
		// The launcher's step to the main screen (a no-op once it has been taken).
		main.startMain();
		AppConfig.setLockScreenUse(true);
		main.checkScreenLockReceiver();
		// A beta build shows the lock at any hour; a release one only in market hours.
		int beta = SystemUtil.ms_nAppBetaVersion;
		SystemUtil.ms_nAppBetaVersion = 1;
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		try {
			RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
			shadowOf(Looper.getMainLooper()).idle();
		} finally {
			SystemUtil.ms_nAppBetaVersion = beta;
			ScreenLockReceiver.stopScreenLockReceiver(main);
			server.close();
		}

		Intent lock = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("no lock screen", lock);
		assertEquals(WMScreenLockActivity.class.getName(), lock.getComponent().getClassName());
		assertTrue(lock.getBooleanExtra("REFRESH", false));
	}
}
