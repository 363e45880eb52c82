package com.cyvera.mainlib.view.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.cyvera.corelib.control.CtlLabel;
import com.cyvera.corelib.form.FormManager;
import com.cyvera.corelib.shared.watch.WatchListManager;
import com.cyvera.mainlib.view.widget.provider.IntrProvider;
import com.cyvera.mugsmart.MugSmartActivity;
import com.cyvera.mugsmart.StandIn;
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
 * The watch-list widget: its configure screen picks the user's watch group, and on Save the widget shows the
 * stand-in trading server's price of the group's item, with its fall and rate; its link for an empty group opens the
 * watch list 1110 on that group.
 */
@RunWith(RobolectricTestRunner.class)
public class IntrWidgetTest {
	@Test
	public void pickedGroupShowsTheServersPrice() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		TradeServer server = StandIn.start(new File("src/main/assets"));
		server.market.trade("005930", 69500, 10); // from 71,000: a fall
		WorkManagerTestInitHelper.initializeTestWorkManager(app);

		WatchListManager watch = WatchListManager.initInstance2(app).load();
		String group = String.format("%02d", watch.addGroup("반도체", -1, -1, false));
		watch.addItem(group, "005930", "삼성전자", "J", "", 0, -1, "", "", false);
		watch.save();

		// The home screen binds widget 7 to the provider and opens its configure screen.
		AppWidgetProviderInfo info = new AppWidgetProviderInfo();
		info.provider = new ComponentName(app, IntrProvider.class);
		shadowOf(AppWidgetManager.getInstance(app)).addBoundWidget(7, info);
		Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7);
		Activity screen = Robolectric.buildActivity(IntrProviderConfigureActivity.class, configure).setup().get();
		screen.findViewById(ViewIds2.widget_intr_item_select).performClick();
		Intent pick = shadowOf(screen).getNextStartedActivity();

		Activity popup = Robolectric.buildActivity(IntrPopupActivity.class, pick).setup().get();
		RecyclerView list = popup.findViewById(ViewIds2.intr_item_list);
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		for (int i = 0; i < list.getChildCount(); i++)
			if (((TextView) list.getChildAt(i).findViewById(ViewIds2.intr_item)).getText().toString().equals("반도체"))
				list.getChildAt(i).performClick();
		shadowOf(screen).receiveResult(pick, shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());
		assertEquals("반도체", ((TextView) screen.findViewById(ViewIds2.widget_intr_item)).getText().toString());
		screen.findViewById(ViewIds2.save_button).performClick();

		assertTrue(StandIn.runUntil(() -> price(app) != null, 30));
		assertEquals("69,500", price(app));
		View widget = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(7);
		assertEquals("1,500 (-2.11%)", ((TextView) widget.findViewById(ViewIds2.widget_intr_item_updown)).getText().toString());
		assertEquals("삼성전자", ((TextView) widget.findViewById(ViewIds2.widget_intr_item_name)).getText().toString());
		assertTrue(((TextView) widget.findViewById(ViewIds2.widget_intr_group_name)).getText().toString().startsWith("반도체"));

		// the widget's link for an empty group opens the watch list 1110 on the widget's group, not the first
		ActivityController<MugSmartActivity> controller = Robolectric.buildActivity(MugSmartActivity.class).setup();
		StandIn.runUntil(() -> controller.get().getMainView() != null, 120);
		shadowOf(AppWidgetManager.getInstance(app)).getViewFor(7).findViewById(ViewIds2.empty_view).performClick();
		controller.newIntent(shadowOf(app).getNextStartedActivity());
		FormManager watchList = controller.get().getMainView().getViewManager().getFormView().getCurrView().getFormManager();
		assertEquals("X11m1110", watchList.getScreenFile());
		assertEquals("반도체", ((CtlLabel) watchList.getControlObject("LblGroup")).getCaption());
		server.close();
	}

	private static String price(Application app) {
		View widget = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(7);
		TextView price = widget == null ? null : widget.findViewById(ViewIds2.widget_intr_item_price);
		return price == null || price.getText().length() == 0 ? null : price.getText().toString();
	}
}
