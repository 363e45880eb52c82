package com.cyvera.corelib.shared.watch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.norsania.mi.ocr.WatchGroup;
import com.norsania.mi.ocr.WatchItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The watch list: a group and its items, once saved, come back the same in a fresh manager. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WatchListManagerTest {
	@Test
	public void savedGroupAndItemsLoadBackTheSame() {
		Application app = RuntimeEnvironment.getApplication();
		WatchListManager manager = WatchListManager.initInstance2(app).load();
		int id = manager.addGroup("Semis", -1, -1, false);
		String grpid = String.format("%02d", id);
		manager.addItem(grpid, "005930", "Samsung", "1", "", 0, -1, "71000", "10", false);
		manager.addItem(grpid, "000660", "Hynix", "1", "memo", 0, -1, "", "", false);
		manager.save();

		WatchListManager reloaded = WatchListManager.initInstance2(app).load();
		WatchGroup group = reloaded.getWatch(grpid);
		assertNotNull(group);
		assertEquals("Semis", group.getName());
		assertEquals(2, group.getItems().size());
		WatchItem first = group.getItems().get(0);
		assertEquals("005930", first.getCode());
		assertEquals("Samsung", first.getName());
		assertEquals("71000", first.getAvgPrice());
		assertEquals("10", first.getBalanceQty());
		assertEquals("memo", group.getItems().get(1).getMemo());
	}
}
