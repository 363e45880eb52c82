package kr.co.velrorel.conds.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.norsania.mi.ocr.ConditionUtil;
import com.norsania.mi.ocr.UserProtocol;

import java.util.Hashtable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The home tab drops the menu levels opened before it, so a back press on the home leaves it as it is. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CondTabBarHomeTest {
	@Test
	public void backOnTheHomeTabOpensNoOtherTab() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ConditionUtil.setActivity(activity);
		ConditionUtil.apiView = new FrameLayout(activity);
		CondTabBarController bar = new CondTabBarController(activity, new RelativeLayout(activity));
		bar.userProtocol = new UserProtocol() {
			@Override
			public void requestCondData(int view, byte[] sendBuf) {
			}

			@Override
			public void requestInfo(int nRequest, Hashtable<String, String> infomap) {
			}
		};
		bar.initUI();
		bar.compoundTabButton.performClick();
		bar.myStrategyTabButton.performClick();
		bar.homeTabButton.performClick();

		boolean consumed = bar.backMenu();

		ConditionUtil.apiView = null;
		assertFalse("back consumed on the home tab", consumed);
		assertEquals(View.VISIBLE, bar.homeController.rootView.getVisibility());
	}
}
