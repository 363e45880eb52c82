package com.cyvera.mugsmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cyvera.mainlib.view.MainView;
import com.norsania.mi.ocr.MenuNode;
import com.norsania.mi.ocr.ScreenNavigator;
import com.norsania.mi.ocr.ViewIds2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * From the program's start: the bottom bar's full-menu button opens the main menu (X92m001m with
 * its sub-menu pages, from system/main_qv_and_v2.mnu), which lists the screens; a tap on a row
 * opens that screen's form under the caption.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class MainMenuTest {

    @Test
    public void mainMenuListsTheScreensAndOpensOne() {
        MugSmartActivity activity = Robolectric.buildActivity(MugSmartActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        MainView main = activity.getMainView();
        main.findViewById(ViewIds2.view_main_usermenu_all).performClick();
        ShadowLooper.idleMainLooper();

        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        ListView list = find(popup.getContentView());
        assertNotNull(list);
        // the first tab: the group row, then its screens
        MenuNode group = (MenuNode) list.getAdapter().getItem(0);
        MenuNode screen = (MenuNode) list.getAdapter().getItem(1);
        assertEquals("관심종목", group.m_infoMenu.m_strScreenName);
        assertEquals("1110", screen.m_infoMenu.m_strScreenNo);

        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        ShadowLooper.idleMainLooper();

        ScreenNavigator screens = main.getViewManager();
        assertEquals("1110", screens.getCurrentMenu().m_strScreenNo);
        assertEquals("X11m1110", screens.getFormView().getCurrView().getFormManager().getScreenFile());
    }

    private static ListView find(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = find(((ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }
}
