package com.cyvera.mainlib.view.widget.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvera.corelib.control.CtlAccount;
import com.cyvera.corelib.form.FormManager;
import com.cyvera.mainlib.WMLoginActivity;
import com.cyvera.mainlib.view.widget.WidgetSystem;
import com.cyvera.mugsmart.MugSmartActivity;
import com.cyvera.mugsmart.StandIn;
import com.norsania.mi.ocr.AppConfig;
import com.norsania.mi.ocr.NetConstants;
import com.norsania.mi.ocr.ScreenNavigator;
import com.norsania.mi.ocr.StorageManager;
import com.norsania.mi.ocr.ViewIds2;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import tradeserver.TradeServer;

/**
 * From the program's start: an ID login brings the balance widget the holdings of the account
 * chosen for it earlier; the balance widget's link, with the balance screen
 * already open, reloads it for the widget's account; the account queried there becomes the widget's, its holdings come
 * from the stand-in (E3522), and the widget's configure screen lists them in its picker.
 */
@RunWith(RobolectricTestRunner.class)
public class BalancePickerTest {
	@Test
	public void pickerListsTheHoldingsOfTheAccountChosenForTheWidget() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		TradeServer server = StandIn.start(new File("src/main/assets"));
		try {
			ActivityController<MugSmartActivity> controller = Robolectric.buildActivity(MugSmartActivity.class).setup();
			MugSmartActivity main = controller.get();
			StandIn.runUntil(() -> main.getMainView() != null, 120);
			// a user whose widget account was chosen earlier logs in, by ID as the login screen runs it (a
			// new session, its LoginTranProcess's E9223) to the login's end: the widget gets the account's
			// holdings without 4110
			AppConfig.setString("widget.account.no.test01", "20112345602");
			main.startLogin(null);
			WMLoginActivity login = Robolectric.buildActivity(WMLoginActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
			NetConstants.initSession();
			login.getTranProc().setLoginInfo(false, "test01", "test01", false, "1234", "", false);
			login.getTranProc().requestLoginUserID();
			assertTrue(StandIn.runUntil(login::isFinishing, 20));
			File positions = new File(StorageManager.getInstance(app).getDefaultUPDateSDPath("user/positions.dat"));
			assertTrue("no holdings for the widget at login", StandIn.runUntil(() -> positions.length() > 0, 20));
			positions.delete();

			// 4110 is open when the widget's link comes: the same screen takes it as a reload
			ScreenNavigator screens = main.getMainView().getViewManager();
			screens.openScreen("4110", "", null, true);
			FormManager balance = screens.getFormView().getCurrView().getFormManager();
			controller.newIntent(shadowOf(WidgetSystem.Companion.getBalancePendingLinkIntent(app, 7)).getSavedIntent());
			assertEquals(balance, screens.getFormView().getCurrView().getFormManager());
			((CtlAccount) balance.getControlObject("Acct")).setCurrSel("1");
			((View) balance.getControlObject("BtnQuery")).performClick();
			assertTrue("no holdings for the widget", StandIn.runUntil(positions::exists, 20));

			Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
					.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7);
			BalanceProviderConfigure screen = Robolectric.buildActivity(BalanceProviderConfigure.class, configure).setup().get();
			screen.findViewById(ViewIds2.widget_balance_item_select).performClick();
			Intent pick = shadowOf(screen).getNextStartedActivity();

			BalanceSelectPopup popup = Robolectric.buildActivity(BalanceSelectPopup.class, pick).setup().get();
			RecyclerView list = popup.findViewById(ViewIds2.balance_item_list);
			list.measure(0, 0);
			list.layout(0, 0, 480, 800);
			assertEquals(2, list.getChildCount());
			assertEquals("삼성전자", ((TextView) list.getChildAt(0).findViewById(ViewIds2.balance_item)).getText().toString());
			assertEquals("SK하이닉스", ((TextView) list.getChildAt(1).findViewById(ViewIds2.balance_item)).getText().toString());
		} finally {
			server.close();
		}
	}
}
