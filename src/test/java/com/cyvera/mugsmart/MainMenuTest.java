package com.cyvera.mugsmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cyvera.corelib.control.CtlGrid;
import com.cyvera.corelib.control.CtlLabel;
import com.cyvera.mainlib.view.MainView;
import com.norsania.mi.ocr.ConfigManager;
import com.norsania.mi.ocr.MenuManager;
import com.norsania.mi.ocr.MenuNode;
import com.norsania.mi.ocr.ScreenNavigator;
import com.norsania.mi.ocr.ViewIds2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import tradeserver.TradeServer;

/**
 * From the program's start (with the stand-in trading server's update): the bottom bar's full-menu
 * button opens the main menu (X92m001m with its sub-menu pages, from system/main_qv_and_v2.mnu),
 * which lists the screens; a tap on a row
 * opens that screen's form under the caption. Each screen of the menu then opens with its form built
 * and its init run. Closed, the activity's released bottom bar takes no more of the setting changes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class MainMenuTest {

    /**
     * 9250 (CERT) opens the certificate manager's activity, not a form.
     */
    private static final List<String> OUTSIDE = Arrays.asList("9250");

    @Test
    public void mainMenuListsTheScreensAndOpensOne() throws Exception {
        TradeServer server = StandIn.start(new File("src/main/assets"));
        ActivityController<MugSmartActivity> controller = Robolectric.buildActivity(MugSmartActivity.class).setup();
        MugSmartActivity activity = controller.get();
        StandIn.runUntil(() -> activity.getMainView() != null, 120);
        server.close();
        MainView main = activity.getMainView();
        main.findViewById(ViewIds2.view_main_usermenu_all).performClick();
        ShadowLooper.idleMainLooper();

        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        ListView list = StandIn.find(popup.getContentView(), ListView.class);
        assertNotNull(list);
        // the tab of the screen on show (the start screen, 5310 뉴스 홈): the group row, then its screens
        MenuNode group = (MenuNode) list.getAdapter().getItem(0);
        MenuNode screen = (MenuNode) list.getAdapter().getItem(2);
        assertEquals("뉴스", group.m_infoMenu.m_strScreenName);
        assertEquals("5311", screen.m_infoMenu.m_strScreenNo);
        // the tab's groups in the left column (GridSecond): a tap on one moves the list to its section and sets it apart
        CtlGrid groups = StandIn.find(popup.getContentView(), CtlGrid.class, View::isShown);
        StandIn.find(groups, CtlLabel.class, l -> l.isShown() && l.getText().toString().equals("가상자산")).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("가상자산", ((MenuNode) list.getAdapter().getItem(list.getFirstVisiblePosition())).m_infoMenu.m_strScreenName);
        assertEquals("{b=1;c=4}가상자산{}@MENU@", groups.getCellValue("name", 2));

        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        ShadowLooper.idleMainLooper();

        ScreenNavigator screens = main.getViewManager();
        assertEquals("5311", screens.getCurrentMenu().m_strScreenNo);
        assertEquals("X53m5311", screens.getFormView().getCurrView().getFormManager().getScreenFile());
        assertEquals("5311", screens.getFormView().getCurrView().getFormManager().getScreenNo());

        // Each screen of the menu opens with its form: no loadForm or makeControl exception in the log.
        List<String> broken = new ArrayList<>();
        for (Map.Entry<String, MenuNode> e : new TreeMap<>(MenuManager.getInstance().getMainMenuInfo()).entrySet()) {
            if (e.getValue().m_infoMenu.isGroupMenu() || OUTSIDE.contains(e.getKey()))
                continue;
            int before = ShadowLog.getLogs().size();
            main.openScreen(e.getKey());
            ShadowLooper.idleMainLooper();
            assertEquals(e.getKey(), screens.getCurrentMenu().m_strScreenNo);
            for (ShadowLog.LogItem item : ShadowLog.getLogs().subList(before, ShadowLog.getLogs().size()))
                if (item.msg != null && item.msg.matches("(?s)=== (loadForm|makeControl) Exception.*"))
                    broken.add(e.getKey() + " " + item.msg);
        }
        assertEquals(new ArrayList<String>(), broken);

        // the activity closes and releases its bottom bar: a later change of the function key setting
        // leaves the released bar as it was
        View functionKey = main.findViewById(ViewIds2.view_main_functionkey);
        assertEquals(View.VISIBLE, functionKey.getVisibility());
        controller.pause().stop().destroy();
        ConfigManager.instance().setConfigData(1, "common.functionkey.type", "2");
        assertEquals(View.VISIBLE, functionKey.getVisibility());
    }
}
