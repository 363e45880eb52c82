package com.cyvera.mugsmart;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.PopupWindow;

import com.cyvera.corelib.control.CtlEditText;
import com.cyvera.corelib.control.CtlForm;
import com.cyvera.mainlib.form.SubClasses.FormMenuPopup.MenuSearchResultInfo;
import com.cyvera.mainlib.view.MainView;
import com.norsania.mi.ocr.ViewIds2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import tradeserver.TradeServer;

/**
 * From the program's start: a name typed into the main menu's search box (X92m001m) lists the
 * screens it names, and a tap on one opens it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class MenuSearchTest {

    @Test
    public void menuSearchFindsAScreenByName() throws Exception {
        TradeServer server = StandIn.start(new File("src/main/assets"));
        MugSmartActivity activity = Robolectric.buildActivity(MugSmartActivity.class).setup().get();
        StandIn.runUntil(() -> activity.getMainView() != null, 120);
        server.close();
        MainView main = activity.getMainView();
        main.findViewById(ViewIds2.view_main_usermenu_all).performClick();
        ShadowLooper.idleMainLooper();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        CtlForm menu = (CtlForm) popup.getContentView();

        ((CtlEditText) menu.getFormManager().getControlObject("EditSearch")).setText("TR 테스트");
        ListView results = (ListView) menu.getChildAt(menu.getChildCount() - 1);
        StandIn.runUntil(() -> results.getAdapter() != null && results.getAdapter().getCount() > 0, 10);
        MenuSearchResultInfo found = (MenuSearchResultInfo) results.getAdapter().getItem(0);
        assertEquals("9230", found.menuItem.m_strScreenNo);

        results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
        ShadowLooper.idleMainLooper();
        assertEquals("9230", main.getViewManager().getCurrentMenu().m_strScreenNo);
    }
}
