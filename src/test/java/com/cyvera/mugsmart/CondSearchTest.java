package com.cyvera.mugsmart;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.norsania.mi.ocr.ResizeUtil;
import com.norsania.mi.ocr.ViewUtils;

import java.io.File;

import kr.co.velrorel.conds.view.CondTabBarController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import tradeserver.TradeServer;

/**
 * From the program's start, the condition search as its form control (CtlStockFind.initAfterCreate)
 * builds it on the main screen: the tab bar over the home, whose "all conditions" button opens the
 * condition list. Its screens find their layouts and views by name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class CondSearchTest {

    @Test
    public void condSearchOpensItsHomeAndConditionList() throws Exception {
        TradeServer server = StandIn.start(new File("src/main/assets"));
        MugSmartActivity activity = Robolectric.buildActivity(MugSmartActivity.class).setup().get();
        StandIn.runUntil(() -> activity.getMainView() != null, 120);
        server.close();

        ViewUtils.setActivity(ResizeUtil.getMainActivity());
        ViewUtils.setMainLayout((ViewGroup) ResizeUtil.getIMainView());
        RelativeLayout condLayout = new RelativeLayout(activity);
        CondTabBarController tabs = new CondTabBarController(activity.getApplicationContext(), condLayout);
        ViewUtils.apiView = (ViewGroup) ResizeUtil.getIMainView().getView().getParent();
        tabs.initUI();
        ((ViewGroup) ResizeUtil.getIMainView().getView()).addView(condLayout);
        ShadowLooper.idleMainLooper();

        View all = condLayout.findViewById(id(activity, "btn_all_condition"));
        assertNotNull(all);
        all.performClick();
        for (int i = 0; i < 10; i++) { ShadowLooper.idleMainLooper(); Thread.sleep(50); }
        View filter = activity.getWindow().getDecorView().findViewById(id(activity, "ed_filter"));
        assertNotNull(filter);
        assertTrue(filter.isShown());
    }

    private static int id(MugSmartActivity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }
}
