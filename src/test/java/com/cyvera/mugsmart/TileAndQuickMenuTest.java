package com.cyvera.mugsmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvera.corelib.control.CtlGrid;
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
import java.util.concurrent.atomic.AtomicReference;

import tradeserver.TradeServer;

/**
 * From the program's start: the quick-menu setup (9210, X92m001n) adds a screen picked from the
 * menu list to the quick menu and saves it to the bottom bar, and its reset shows the reset list;
 * the tile screen (X92m9240), opened
 * as a popup with a tile list in the layout that the tile settings' callers send (CtlHorzList,
 * CtlTabHeader), moves a tile and saves the order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class TileAndQuickMenuTest {

    /** One start (the app's singletons keep the first activity): both screens, one after the other. */
    @Test
    public void quickMenuAndTileScreensSave() throws Exception {
        TradeServer server = StandIn.start(new File("src/main/assets"));
        MugSmartActivity activity = Robolectric.buildActivity(MugSmartActivity.class).setup().get();
        StandIn.runUntil(() -> activity.getMainView() != null, 120);
        server.close();
        quickMenuSetupAddsAScreenAndSavesIt(activity);
        tileScreenMovesATileAndSavesTheOrder(activity);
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

    private void tileScreenMovesATileAndSavesTheOrder(MugSmartActivity activity) {
        // "columns`title", "screen height`config type`selected key", then "key`name" per tile
        String tiles = "2`타일 설정\r\n1920`2`b\r\na`관심종목\r\nb`통합검색\r\nc`뉴스 홈";
        FormPopupEx popup = FormPopupEx.openPopup(activity, "X92m9240", tiles, FormPopupEx.POPUP_FRAME);
        AtomicReference<String> saved = new AtomicReference<>();
        popup.setOnResultListener(new FormPopupEx.ResultListener() {
            public void onResult(String event, String result) {
                saved.set(event + ":" + result);
            }

            public void onClose() {
            }
        });
        FormManager form = popup.m_oPopupForm;
        assertEquals("타일 설정", form.getCtlProp("C0.LblTitle", "caption"));

        ((View) form.getControlObject("C0.BtnChange")).performClick();
        RecyclerView list = StandIn.find(form.getLayout(), RecyclerView.class);
        ((RecyclerListAdapter) list.getAdapter()).onItemMove(0, 2);
        View save = (View) form.getControlObject("C0.BtnSaveOn");
        assertEquals(View.VISIBLE, save.getVisibility());
        save.performClick();
        assertEquals("CHANGE_EVENT:b`통합검색\r\nc`뉴스 홈\r\na`관심종목", saved.get());
        // the reset button asks the caller for its default order
        ((View) form.getControlObject("C0.BtnResetSeq")).performClick();
        assertEquals("RESET_EVENT:", saved.get());
    }

    private static boolean isQuick(String screen) {
        for (MenuEntry e : MenuManager.getInstance().getUserMenus())
            if (e.m_infoMenu.m_strScreenNo.equals(screen))
                return true;
        return false;
    }
}
