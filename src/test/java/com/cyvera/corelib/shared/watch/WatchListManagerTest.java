package com.cyvera.corelib.shared.watch;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.norsania.mi.ocr.WatchGroup;
import com.norsania.mi.ocr.WatchItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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

	@Test
	public void itemsAddedTogetherKeepTheirOrder() {
		Application app = RuntimeEnvironment.getApplication();
		WatchListManager manager = WatchListManager.initInstance2(app).load();
		String grpid = String.format("%02d", manager.addGroup("Autos", -1, -1, false));
		// no item master is loaded here, so each code is kept as a memo item
		manager.addItems(grpid, new ArrayList<>(Arrays.asList("005380", "000270", "012330")), -1);

		List<WatchItem> items = manager.getWatch(grpid).getItems();
		assertEquals(3, items.size());
		assertEquals("005380", items.get(0).getMemo());
		assertEquals("000270", items.get(1).getMemo());
		assertEquals("012330", items.get(2).getMemo());
	}

	@Test
	public void groupsKeepTheirListOrderInTheMixOnFirstUse() {
		Application app = RuntimeEnvironment.getApplication();
		WatchListManager manager = WatchListManager.initInstance(app).load();
		manager.addGroup("Banks", -1, -1, false);
		manager.addGroup("Autos", -1, -1, false);
		manager.addGroup("Semis", -1, -1, false);
		List<String> groups = new ArrayList<>();
		for (WatchGroup g : manager.getWatchList())
			groups.add(g.getName());

		List<String> mixed = new ArrayList<>();
		for (WatchMix m : WatchMixManager.initInstance(app).load().getWatchMix())
			if (m.getType() == WatchConstants.Companion.getTYPEGROUP())
				mixed.add(m.getName());
		assertEquals(groups, mixed);
	}
}
