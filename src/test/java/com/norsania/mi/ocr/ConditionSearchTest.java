package com.norsania.mi.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import kr.co.velrorel.conds.view.CondTabBarController;
import kr.co.velrorel.conds.view.RankingCondListViewController;
import kr.co.velrorel.conds.view.StrategyGroupViewController;
import kr.co.velrorel.conds.view.StrategySaveViewController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The condition search request: shown conditions are numbered 1..n with no gap for a hidden one,
 * and a lone condition searched from its description is sent even when hidden; the compound tab
 * left for the search tab opens again on its way back. A saved strategy's
 * logic goes with its negated terms as symbols (A&!B), and a save that wrote nothing leaves the
 * save screen open.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConditionSearchTest {
	private static final int HEADER = 6105;
	private static final int BLOCK = 361;

	private CondTabBarController bar;
	private int viewNo;
	private byte[] sent;
	private Hashtable<String, String> info;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ConditionUtil.setActivity(activity);
		bar = new CondTabBarController(activity, null);
		bar.userProtocol = new UserProtocol() {
			@Override
			public void requestCondData(int view, byte[] sendBuf) {
				viewNo = view;
				sent = sendBuf;
			}

			@Override
			public void requestInfo(int nRequest, Hashtable<String, String> infomap) {
				info = infomap;
			}
		};
	}

	private static Map<Object, Object> condition(String element, String operation, String view, String t1) {
		Map<Object, Object> map = new HashMap<>();
		map.put("item", new CondItem());
		map.put("LOGIC_ELEMENT", element);
		map.put("LOGIC_OPERATION", operation);
		map.put("LOGIC_VIEW", view);
		map.put("MAP_TYPE", "2731");
		map.put("T1", t1);
		return map;
	}

	private String at(int offset, int width) {
		return new String(sent, offset, width, Charset.forName("EUC-KR")).trim();
	}

	@Test
	public void easySearchNumbersOnlyShownConditions() {
		EasyConditionList list = new EasyConditionList();
		list.setCondTabBarController(bar);
		list.m_condItemList.add(condition("A", "and", "true", "11"));
		list.m_condItemList.add(condition("B", "and", "false", "22"));
		list.m_condItemList.add(condition("C", "or", "true", "33"));
		list.strLogicText = "A or C";

		list.openSearchView();

		assertEquals(100021, viewNo);
		assertEquals(HEADER + 2 * BLOCK, sent.length);
		assertEquals("2", at(51, 2));
		assertEquals("A or C", at(55, 240));
		for (int i = 0; i < 2; i++) {
			int block = HEADER + i * BLOCK;
			assertEquals("" + (i + 1), at(block + 10, 2));
			assertEquals("2", at(block + 14, 2));
			assertEquals(i == 0 ? "11" : "33", at(block + 24, 2));
			assertEquals(i == 0 ? "1" : "0", at(block + 59, 1));
			assertEquals(i == 0 ? "A" : "C", at(block + 62, 1));
		}
		assertEquals("3", info.get("condCount"));
	}

	@Test
	public void loneConditionIsSearchedEvenWhenHidden() {
		CondSaveManager manager = new CondSaveManager();
		manager.setCondTabBarController(bar);

		manager.searchResult(condition("A", "and", "false", "44"));

		assertEquals(100001, viewNo);
		assertEquals(HEADER + BLOCK, sent.length);
		assertEquals("1", at(51, 2));
		assertEquals("A!", at(55, 240));
		assertEquals("1", at(HEADER + 10, 2));
		assertEquals("1", at(HEADER + 14, 2));
		assertEquals("44", at(HEADER + 24, 2));
		assertEquals("1", info.get("condCount"));
	}

	@Test
	public void compoundTabOpensAgainAfterTheSearchTab() {
		FrameLayout api = new FrameLayout(ConditionUtil.getActivity());
		ConditionUtil.apiView = api;
		bar.selectTab(2);
		bar.selectTab(3);

		bar.selectTab(2);

		assertEquals(1, api.getChildCount());
		ConditionUtil.apiView = null;
	}

	@Test
	public void rankingFavouriteUncheckedLeavesNoEntryOfItsTitle() {
		CondItem item = new CondItem();
		item.title = "주가 범위";
		CondTabBarController.g_favoriteCondList = new ArrayList<>(Arrays.asList(item, item));
		CondTabBarController.g_rankingCondList = new ArrayList<>(Arrays.asList(item));
		CondSection favourites = new CondSection("", "즐겨찾기", "2", new ArrayList<>(Arrays.asList(item, item)));
		bar.sections = new ArrayList<>(Arrays.asList(favourites));
		Activity activity = ConditionUtil.getActivity();
		RankingCondListViewController ranking = new RankingCondListViewController(activity, new RelativeLayout(activity));
		ranking.setCondTabBarController(bar);

		ranking.addFavorite(false, new CheckBox(activity), item);

		assertEquals(0, favourites.items.size());
		assertEquals("0", favourites.count);
	}

	private static ArrayList<Map<Object, Object>> negated() {
		ArrayList<Map<Object, Object>> list = new ArrayList<>();
		list.add(condition("A", "and", "true", "11"));
		list.add(condition("B", "and", "true", "22"));
		list.add(condition("C", "or", "true", "33"));
		return list;
	}

	@Test
	public void savedStrategySendsNegatedTermsWithSymbols() {
		bar.userId = "user";
		StrategySaveViewController save = new StrategySaveViewController(ConditionUtil.getActivity(), new RelativeLayout(ConditionUtil.getActivity()));
		save.setCondTabBarController(bar);
		save.setStrLogic("A and !B or !C");

		save.saveStrategy_TR("group", "name", "", negated(), 0);

		assertEquals(100005, viewNo);
		assertEquals("A&!B|!C", at(161, 300));
	}

	@Test
	public void groupSavedStrategySendsNegatedTermsWithSymbols() {
		bar.userId = "user";
		StrategyGroupViewController save = new StrategyGroupViewController(ConditionUtil.getActivity(), new RelativeLayout(ConditionUtil.getActivity()));
		save.setCondTabBarController(bar);
		save.setStrLogic("A and !B or !C");

		save.saveStrategy_TR("group", "name", "", negated(), 0);

		assertEquals("A&!B|!C", at(161, 300));
	}

	@Test
	public void failedLocalSaveKeepsTheSaveScreenOpen() {
		RelativeLayout layout = new RelativeLayout(ConditionUtil.getActivity());
		StrategySaveViewController save = new StrategySaveViewController(ConditionUtil.getActivity(), layout);
		save.setCondTabBarController(bar);
		save.setCondItemList(negated());	// conditions without condTitle: the file is not written
		final boolean[] closed = {false};
		save.btnBack.setOnClickListener(v -> closed[0] = true);
		View button = layout.findViewById(layout.getResources().getIdentifier("btn_save", "id", layout.getContext().getPackageName()));

		button.performClick();

		assertFalse("closed though not saved", closed[0]);
	}
}
