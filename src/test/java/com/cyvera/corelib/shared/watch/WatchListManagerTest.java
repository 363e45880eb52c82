package com.cyvera.corelib.shared.watch;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.norsania.mi.ocr.WatchItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The watch list's saved item: its name, memo, average price and balance quantity come back each in its own field
 * in a fresh manager (the save and fresh load of groups and codes: WatchScreenTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WatchListManagerTest {
	@Test
	public void savedItemsFieldsLoadBackInTheirPlaces() {
		Application app = RuntimeEnvironment.getApplication();
		WatchListManager manager = WatchListManager.initInstance2(app).load();
		String grpid = String.format("%02d", manager.addGroup("Semis", -1, -1, false));
		manager.addItem(grpid, "005930", "Samsung", "1", "memo", 0, -1, "71000", "10", false);
		manager.save();

		WatchItem item = WatchListManager.initInstance2(app).load().getWatch(grpid).getItems().get(0);
		assertEquals("Samsung", item.getName());
		assertEquals("memo", item.getMemo());
		assertEquals("71000", item.getAvgPrice());
		assertEquals("10", item.getBalanceQty());
	}
}
