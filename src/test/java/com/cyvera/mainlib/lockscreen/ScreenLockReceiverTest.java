package com.cyvera.mainlib.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.cyvera.corelib.control.CtlChkButton;
import com.cyvera.corelib.control.CtlGridIntr;
import com.cyvera.corelib.form.FormManager;
import com.cyvera.corelib.shared.watch.WatchListManager;
import com.cyvera.mainlib.WMScreenLockActivity;
import com.cyvera.mugsmart.MugSmartActivity;
import com.cyvera.mugsmart.StandIn;
import com.norsania.mi.ocr.ScreenNavigator;
import com.norsania.mi.ocr.SystemUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import tradeserver.TradeServer;

/**
 * From the program's start: the lock screen switched on in 환경설정 (9310), the screen coming on
 * shows the lock screen over the main screen, and it lists the first watch group's items with
 * the stand-in's quotes; its refresh keeps the group's real-time changes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ScreenLockReceiverTest {

	@Test
	public void screenOnShowsTheLockScreenWithTheGroupsQuotes() throws Exception {
		TradeServer server = StandIn.start(new File("src/main/assets"));
		MugSmartActivity main = Robolectric.buildActivity(MugSmartActivity.class).setup().get();
		StandIn.runUntil(() -> main.getMainView() != null, 120);
		WatchListManager.get().addItems("00", new ArrayList<>(Arrays.asList("000660")), -1);
		ScreenNavigator screens = main.getMainView().getViewManager();
		screens.openScreen("9310", "", null, true);
		FormManager config = screens.getFormView().getCurrView().getFormManager();
		assertEquals("X93m9310", config.getScreenFile());
		CtlChkButton lockSwitch = (CtlChkButton) config.getControlObject("ChkLockScreen");
		lockSwitch.performClick();
		assertEquals("true 잠금화면 시세 보기", lockSwitch.isChecked() + " " + lockSwitch.getText()); // its caption kept

		// A beta build shows the lock at any hour; a release one only in market hours.
		int beta = SystemUtil.ms_nAppBetaVersion;
		SystemUtil.ms_nAppBetaVersion = 1;
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		Intent lock;
		try {
			RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
			shadowOf(Looper.getMainLooper()).idle();
			lock = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertNotNull("no lock screen", lock);
			assertEquals(WMScreenLockActivity.class.getName(), lock.getComponent().getClassName());
			assertTrue(lock.getBooleanExtra("REFRESH", false));

			WMScreenLockActivity screen = Robolectric.buildActivity(WMScreenLockActivity.class, lock).setup().get();
			ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS); // its inquiry runs 200 ms after it shows
			Field f = WMScreenLockActivity.class.getDeclaredField("lockScreenForm");
			f.setAccessible(true);
			FormManager form = (FormManager) f.get(screen);
			CtlGridIntr grid = (CtlGridIntr) form.getControlObject("ContBack.GridIntr");
			assertTrue("no quotes", StandIn.runUntil(() -> "SK하이닉스".equals(grid.getPropGridCell("caption", "name", 0)), 20));
			assertEquals("182,000", grid.getPropGridCell("caption", "price", 0));
			// 새로고침 reloads the grid (_REFRESH_GRID): real time is registered again, so a trade moves the row's
			// price and rate
			((View) form.getControlObject("btnRefresh")).performClick();
			StandIn.runUntil(() -> false, 2);
			assertTrue("no real-time change after a refresh", StandIn.trade(server, "000660", 184000, () -> "184,000".equals(grid.getPropGridCell("caption", "price", 0))));
			assertEquals("1.10", grid.getPropGridCell("caption", "rate", 0));
			// Drawn, the time, date and row read at 4.5:1 or more on the form's navy, the row under ContBack's overlay.
			StandIn.shot(screen.getWindow().getDecorView(), "target/lock-screen.png");
			int navy = ((GradientDrawable) form.getLayout().getBackground()).getColors()[0];
			int rows = ColorUtils.compositeColors(((ColorDrawable) ((View) form.getControlObject("ContBack")).getBackground()).getColor(), navy);
			for (String name : new String[] {"lbNow", "lbDate"})
				assertTrue(name, ColorUtils.calculateContrast(((TextView) form.getControlObject(name)).getCurrentTextColor(), navy) >= 4.5);
			for (String text : new String[] {"000660", "SK하이닉스", "184,000", "2,000", "1.10"})
				assertTrue(text, ColorUtils.calculateContrast(StandIn.find(grid, TextView.class, t -> text.contentEquals(t.getText())).getCurrentTextColor(), rows) >= 4.5);
		} finally {
			SystemUtil.ms_nAppBetaVersion = beta;
			ScreenLockReceiver.stopScreenLockReceiver(main);
			server.close();
		}
	}
}
