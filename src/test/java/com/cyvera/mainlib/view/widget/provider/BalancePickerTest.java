package com.cyvera.mainlib.view.widget.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.cyvera.corelib.control.CtlAccount;
import com.cyvera.corelib.control.CtlGrid;
import com.cyvera.corelib.form.FormManager;
import com.cyvera.mainlib.WMLoginActivity;
import com.cyvera.mugsmart.MugSmartActivity;
import com.cyvera.mugsmart.StandIn;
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
 * From the program's start: a balance widget added with no holdings file shows the login message, and its link
 * opens the widget setup X03m098e, which with no login lists no account and sends nothing; after an ID login it
 * lists the user's accounts, and 확인 makes the chosen one the widget's, whose holdings (E3522) the widget then
 * shows. The balance widget's link, with the balance screen open from the menu on another account, reloads it on the
 * widget's account with its holdings; the account queried there becomes the widget's, and the widget's configure
 * screen lists its holdings in its picker.
 */
@RunWith(RobolectricTestRunner.class)
public class BalancePickerTest {
	@Test
	public void widgetSetUpOnX03m098eShowsTheChosenAccountsHoldings() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		TradeServer server = StandIn.start(new File("src/main/assets"));
		try {
			WorkManagerTestInitHelper.initializeTestWorkManager(app);
			AppWidgetProviderInfo info = new AppWidgetProviderInfo();
			info.provider = new ComponentName(app, BalanceProvider.class);
			shadowOf(AppWidgetManager.getInstance(app)).addBoundWidget(7, info);
			ActivityController<MugSmartActivity> controller = Robolectric.buildActivity(MugSmartActivity.class).setup();
			MugSmartActivity main = controller.get();
			StandIn.runUntil(() -> main.getMainView() != null, 120);
			assertTrue(StandIn.runUntil(() -> "앱 로그인이 필요합니다.".equals(widgetText(app, ViewIds2.operate_msg)), 20));
			File positions = new File(StorageManager.getInstance(app).getDefaultUPDateSDPath("user/positions.dat"));

			// no login: the widget's link opens X03m098e with no account, and 확인 sends nothing
			FormManager setup = openSetup(app, controller);
			assertEquals(0, ((CtlAccount) setup.getControlObject("Acct")).getAccountCount());
			((View) setup.getControlObject("BtnOk")).performClick();
			assertFalse(StandIn.runUntil(positions::exists, 3));

			// an ID login, as the login screen runs it (a new session, its LoginTranProcess's E9223), with no widget account
			main.startLogin(null);
			WMLoginActivity login = Robolectric.buildActivity(WMLoginActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
			NetConstants.initSession();
			login.getTranProc().setLoginInfo(false, "test01", "test01", false, "1234", "", false);
			login.getTranProc().requestLoginUserID();
			assertTrue(StandIn.runUntil(login::isFinishing, 20));

			// the link again: the user picks 20112345602 from the account list, and 확인 (more than 5 seconds after
			// the login's refresh of all widgets, which WidgetUpdateWorker runs at most once in 5 seconds)
			setup = openSetup(app, controller);
			CtlAccount account = (CtlAccount) setup.getControlObject("Acct");
			account.performClick();
			ListView accounts = StandIn.find(shadowOf(app).getLatestPopupWindow().getContentView(), ListView.class);
			accounts.getAdapter().getView(1, null, accounts).performClick();
			assertEquals("20112345602", account.getCaption());
			StandIn.runUntil(() -> false, 5);
			((View) setup.getControlObject("BtnOk")).performClick();
			assertTrue(StandIn.runUntil(() -> widgetText(app, ViewIds2.widget_balance_name) != null, 30));
			assertEquals("삼성전자 +10,000 (+1.42%)", widgetText(app, ViewIds2.widget_balance_name) + " "
					+ widgetText(app, ViewIds2.widget_balance_profit) + " " + widgetText(app, ViewIds2.widget_balance_rate));
			positions.delete();

			// 4110 used from the menu on 20112345601 is open when the widget's link comes: the same screen takes it
			// as a reload, on the widget's account with its holdings
			ScreenNavigator screens = main.getMainView().getViewManager();
			StandIn.openFromMenu(main.getMainView(), "4110");
			FormManager balance = screens.getFormView().getCurrView().getFormManager();
			((CtlAccount) balance.getControlObject("Acct")).setCurrSel("0");
			((View) balance.getControlObject("BtnQuery")).performClick();
			shadowOf(AppWidgetManager.getInstance(app)).getViewFor(7).findViewById(ViewIds2.widget_balance_body).performClick();
			controller.newIntent(shadowOf(app).getNextStartedActivity());
			assertEquals(balance, screens.getFormView().getCurrView().getFormManager());
			assertEquals("20112345602", ((CtlAccount) balance.getControlObject("Acct")).getCaption());
			CtlGrid holdings = (CtlGrid) balance.getControlObject("GrdHold");
			assertTrue(StandIn.runUntil(() -> holdings.getDataMgr().getSize() == 2, 20));
			assertEquals("삼성전자", holdings.getCellValue("name", 0));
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

	/** Taps the widget's message, whose link the device hands on to the running app, and returns the popup's form. */
	private static FormManager openSetup(Application app, ActivityController<MugSmartActivity> controller) throws Exception {
		shadowOf(AppWidgetManager.getInstance(app)).getViewFor(7).findViewById(ViewIds2.widget_operation).performClick();
		controller.newIntent(shadowOf(app).getNextStartedActivity());
		ScreenNavigator screens = controller.get().getMainView().getViewManager();
		assertTrue(StandIn.runUntil(() -> screens.getLastFormPopup() != null, 10));
		FormManager form = screens.getLastFormPopup().getFormManager();
		assertEquals("X03m098e", form.getScreenFile());
		return form;
	}

	/** The text of the widget's view id, or null when it is hidden or empty. */
	private static String widgetText(Application app, int id) {
		View widget = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(7);
		TextView text = widget == null ? null : widget.findViewById(id);
		return text == null || text.getVisibility() != View.VISIBLE || text.getText().length() == 0 ? null : text.getText().toString();
	}
}
