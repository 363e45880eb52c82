package com.cyvera.mugsmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.cyvera.corelib.control.CtlGrid;
import com.cyvera.corelib.form.FormManager;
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

import tradeserver.TradeServer;

/**
 * From the program's start: the quick-menu setup (9210, X92m001n) adds a screen picked from the
 * menu list to the quick menu and saves it to the bottom bar.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class TileAndQuickMenuTest {

    @Test
    public void quickMenuSetupAddsAScreenAndSavesIt() throws Exception {
        TradeServer server = StandIn.start(new File("src/main/assets"));
        MugSmartActivity activity = Robolectric.buildActivity(MugSmartActivity.class).setup().get();
        StandIn.runUntil(() -> activity.getMainView() != null, 120);
        server.close();
        MainView main = activity.getMainView();
        main.openScreen("9210");
        ShadowLooper.idleMainLooper();
        FormManager form = main.getViewManager().getFormView().getCurrView().getFormManager();
        CtlGrid quick = (CtlGrid) form.getControlObject("QuickMenuList");
        int before = Integer.parseInt(quick.getRowCount());
        assertEquals(before, MenuManager.getInstance().getUserMenus().size());

        // the menu list beside the grid: a tap on a screen row adds it after the selected row
        ListView menus = StandIn.find(form.getLayout());
        int row = 0;
        while (((MenuNode) menus.getAdapter().getItem(row)).m_infoMenu.isGroupMenu()
                || isQuick(((MenuNode) menus.getAdapter().getItem(row)).m_infoMenu.m_strScreenNo))
            row++;
        String screen = ((MenuNode) menus.getAdapter().getItem(row)).m_infoMenu.m_strScreenNo;
        menus.performItemClick(menus.getAdapter().getView(row, null, menus), row, row);
        assertEquals(String.valueOf(before + 1), quick.getRowCount());
        assertEquals((before + 1) + "/20개", form.getCtlProp("QuickMenuCounting", "caption"));

        form.fireEvent("BtnConfirm", "OnClick", "", "");
        ShadowLooper.idleMainLooper();
        assertEquals(before + 1, MenuManager.getInstance().getUserMenus().size());
        assertTrue(isQuick(screen));
    }

    private static boolean isQuick(String screen) {
        for (MenuEntry e : MenuManager.getInstance().getUserMenus())
            if (e.m_infoMenu.m_strScreenNo.equals(screen))
                return true;
        return false;
    }
}
