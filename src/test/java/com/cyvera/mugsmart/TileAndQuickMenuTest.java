package com.cyvera.mugsmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvera.corelib.control.CtlGrid;
import com.cyvera.corelib.control.CtlHorzList;
import com.cyvera.corelib.control.recyclerlist.RecyclerListAdapter;
import com.cyvera.corelib.form.FormManager;
import com.cyvera.corelib.view.FormPopupEx;
import com.cyvera.mainlib.view.MainView;
import com.norsania.mi.ocr.MenuEntry;
import com.norsania.mi.ocr.MenuManager;
import com.norsania.mi.ocr.MenuNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import newsserver.NewsServer;
import tradeserver.TradeServer;

/**
 * From the program's start: the quick-menu setup (9210, X92m001n) adds a screen picked from the
 * menu list to the quick menu and saves it to the bottom bar, and its reset shows the reset list; a
 * tab list's setting button (5322's keywords, CtlHorzList) opens the tile screen X92m011y with its
 * tiles, where a moved tile and a save change the list's order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class TileAndQuickMenuTest {

    /** One start (the app's singletons keep the first activity): both screens, one after the other. */
    @Test
    public void quickMenuAndTileScreensSave() throws Exception {
        TradeServer server = StandIn.start(new File("src/main/assets"));
        NewsServer news = new NewsServer(443);
        try {
            MugSmartActivity activity = Robolectric.buildActivity(MugSmartActivity.class).setup().get();
            StandIn.runUntil(() -> activity.getMainView() != null, 120);
            quickMenuSetupAddsAScreenAndSavesIt(activity);
            tileScreenMovesATileAndSavesTheOrder(activity);
        } finally {
            news.stop();
            server.close();
        }
    }

    private void quickMenuSetupAddsAScreenAndSavesIt(MugSmartActivity activity) {
        MainView main = activity.getMainView();
        main.openScreen("9210");
        ShadowLooper.idleMainLooper();
        FormManager form = main.getViewManager().getFormView().getCurrView().getFormManager();
        CtlGrid quick = (CtlGrid) form.getControlObject("QuickMenuList");
        int before = Integer.parseInt(quick.getRowCount());
        assertEquals(before, MenuManager.getInstance().getUserMenus().size());

        // the menu list beside the grid: a tap on a screen row adds it after the selected row
        ListView menus = StandIn.find(form.getLayout(), ListView.class);
        int row = 0;
        while (((MenuNode) menus.getAdapter().getItem(row)).m_infoMenu.isGroupMenu()
                || isQuick(((MenuNode) menus.getAdapter().getItem(row)).m_infoMenu.m_strScreenNo))
            row++;
        String screen = ((MenuNode) menus.getAdapter().getItem(row)).m_infoMenu.m_strScreenNo;
        menus.performItemClick(menus.getAdapter().getView(row, null, menus), row, row);
        assertEquals(String.valueOf(before + 1), quick.getRowCount());
        assertEquals((before + 1) + "/20개", form.getCtlProp("QuickMenuCounting", "caption"));

        ((View) form.getControlObject("BtnConfirm")).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(before + 1, MenuManager.getInstance().getUserMenus().size());
        assertTrue(isQuick(screen));

        // 초기화 puts the first start's quick menu back, in the bar and in the grid
        main.openScreen("9210");
        ShadowLooper.idleMainLooper();
        form = main.getViewManager().getFormView().getCurrView().getFormManager();
        ((View) form.getControlObject("BtnReset")).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(before, MenuManager.getInstance().getUserMenus().size());
        assertEquals(before + "/20개", form.getCtlProp("QuickMenuCounting", "caption"));
    }

    private void tileScreenMovesATileAndSavesTheOrder(MugSmartActivity activity) throws Exception {
        // 5322's keyword list (a HORZLIST with configtype 2): its setting button opens X92m011y with the keywords
        activity.getMainView().openScreen("5322");
        FormManager topic = activity.getMainView().getViewManager().getFormView().getCurrView().getFormManager();
        CtlHorzList keywords = (CtlHorzList) topic.getControlObject("HList0");
        StandIn.runUntil(() -> keywords.getCount() == 2, 20);
        String first = keywords.getData(0), second = keywords.getData(1);
        StandIn.find(keywords, ImageButton.class).performClick();
        FormManager form = FormPopupEx.ms_ArrPopupEx.get(FormPopupEx.ms_ArrPopupEx.size() - 1).m_oPopupForm;
        assertEquals("X92m011y", form.getScreenFile());
        assertEquals("키워드 선택", form.getCtlProp("C0.LblTitle", "caption"));
        // it opens with 순서 변경 and 초기화 only: 취소 and 저장 come with the order change
        assertEquals(View.VISIBLE, ((View) form.getControlObject("C0.BtnChange")).getVisibility());
        assertEquals(View.VISIBLE, ((View) form.getControlObject("C0.BtnResetSeq")).getVisibility());
        assertEquals(View.GONE, ((View) form.getControlObject("C0.BtnSaveOff")).getVisibility());
        assertEquals(View.GONE, ((View) form.getControlObject("C0.BtnSaveOn")).getVisibility());

        ((View) form.getControlObject("C0.BtnChange")).performClick();
        RecyclerView list = StandIn.find(form.getLayout(), RecyclerView.class);
        ((RecyclerListAdapter) list.getAdapter()).onItemMove(0, 1);
        View save = (View) form.getControlObject("C0.BtnSaveOn");
        assertEquals(View.VISIBLE, save.getVisibility());
        save.performClick();
        // the saved order comes back to the list
        assertEquals(second, keywords.getData(0));
        assertEquals(first, keywords.getData(1));
    }

    private static boolean isQuick(String screen) {
        for (MenuEntry e : MenuManager.getInstance().getUserMenus())
            if (e.m_infoMenu.m_strScreenNo.equals(screen))
                return true;
        return false;
    }
}
