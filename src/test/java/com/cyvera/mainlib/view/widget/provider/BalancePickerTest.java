package com.cyvera.mainlib.view.widget.provider;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsania.mi.ocr.StorageManager;
import com.norsania.mi.ocr.ViewIds2;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The balance widget's configure screen opens its picker, which lists the user's holdings. */
@RunWith(RobolectricTestRunner.class)
public class BalancePickerTest {
	@Test
	public void pickerListsTheHoldings() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		File file = new File(StorageManager.getInstance(app).getDefaultUPDateSDPath("user/positions.dat"));
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(("1^005930^삼성전자^현금^71500^10^715000.5^KRW^010\n"
					+ "W^AAPL^애플^현금^190.25^3^570.75^USD^010").getBytes(Charset.forName("EUC-KR")));
		}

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
		assertEquals("애플", ((TextView) list.getChildAt(1).findViewById(ViewIds2.balance_item)).getText().toString());
	}
}
