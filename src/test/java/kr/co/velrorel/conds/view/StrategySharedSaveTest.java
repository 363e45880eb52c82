package kr.co.velrorel.conds.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.norsania.mi.ocr.ConditionUtil;
import com.norsania.mi.ocr.StrategyItem;
import com.norsania.mi.ocr.UserProtocol;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * A received strategy saved under a name the server refuses (result 9) stays as it was, the popup open.
 * When the user's strategy list arrives, a group chosen from it lists its strategies.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StrategySharedSaveTest {
	@Test
	public void refusedSaveKeepsThePopupAndTheTitle() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ConditionUtil.setActivity(activity);
		CondTabBarController bar = new CondTabBarController(activity, null);
		bar.userProtocol = new UserProtocol() {
			@Override
			public void requestCondData(int view, byte[] sendBuf) {
			}

			@Override
			public void requestInfo(int nRequest, Hashtable<String, String> infomap) {
			}
		};
		StrategySharedViewController shared = new StrategySharedViewController(activity, new RelativeLayout(activity));
		shared.setCondTabBarController(bar);
		shared.selectedSharedItem = new StrategyItem("받은전략", "그룹1", "20240105", "093015", "1", "", "U", "0");
		shared.editedTitle = "새이름";
		final boolean[] closed = {false};
		shared.btnBack = new Button(activity);
		shared.btnBack.setOnClickListener(v -> closed[0] = true);

		shared.resultSaveSharedStrategy("91".getBytes(Charset.forName("EUC-KR")));

		assertFalse("closed though refused", closed[0]);
		assertEquals("조건명이 중복되었습니다.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void arrivedStrategyListListsTheChosenGroup() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ConditionUtil.setActivity(activity);
		CondTabBarController bar = new CondTabBarController(activity, null);
		StrategySharedViewController shared = new StrategySharedViewController(activity, new RelativeLayout(activity));
		shared.setCondTabBarController(bar);
		shared.initUI();
		bar.userStrategyGroupMap.put("그룹1", new ArrayList<Object>(Arrays.asList(
				new StrategyItem("내전략", "그룹1", "20240105", "093015", "1", "", "U", "0"))));
		bar.userStrategyGroupOrderList.add("그룹1");

		shared.setMyStrategyList(new byte[0]);
		shared.updateStrategyList("그룹1");

		assertEquals(1, shared.strategyAllList.size());
		assertEquals("내전략", shared.strategyAllList.get(0).strTitle);
	}
}
