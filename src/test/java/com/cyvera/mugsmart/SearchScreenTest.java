package com.cyvera.mugsmart;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvera.corelib.control.CtlEditText;
import com.cyvera.corelib.form.FormManager;
import com.cyvera.mainlib.view.MainView;
import com.norsania.mi.ocr.ScreenNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import tradeserver.TradeServer;

/**
 * From the program's start: the bottom bar's 통합검색 (0400, X92m0010) takes typed text, lists the
 * master's items that match, and a pick opens the item's current-price screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class SearchScreenTest {

    @Test
    public void typedTextListsMatchesAndAPickOpensTheItem() throws Exception {
        TradeServer server = StandIn.start(new File("src/main/assets"));
        try {
            MugSmartActivity activity = Robolectric.buildActivity(MugSmartActivity.class).setup().get();
            StandIn.runUntil(() -> activity.getMainView() != null, 120);
            MainView main = activity.getMainView();
            ScreenNavigator screens = main.getViewManager();
            find(activity.getWindow().getDecorView(), "통합검색").performClick();
            ShadowLooper.idleMainLooper();
            assertEquals("0400", screens.getCurrentMenu().m_strScreenNo);

            FormManager form = screens.getFormView().getCurrView().getFormManager();
            ((CtlEditText) form.getControlObject("EditSearch")).setText("하이닉스");
            ShadowLooper.idleMainLooper();
            RecyclerView list = (RecyclerView) ((ViewGroup) form.getControlObject("ItemList")).getChildAt(0);
            StandIn.runUntil(() -> list.getAdapter().getItemCount() == 1, 10);
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS); // a frame: the rows lay out
            assertEquals(1, list.getChildCount());
            assertEquals(View.VISIBLE, ((View) form.getControlObject("ItemList")).getVisibility());
            assertEquals(View.GONE, ((View) form.getControlObject("RecentList")).getVisibility());

            list.getChildAt(0).performClick();
            StandIn.runUntil(() -> "2110".equals(screens.getCurrentMenu().m_strScreenNo), 10);
            assertEquals("2110", screens.getCurrentMenu().m_strScreenNo);
            assertEquals("000660", screens.getFormView().getCurrView().getFormManager().getCtlProp("Code", "code"));
        } finally {
            server.close();
        }
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()))
            return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null)
                return found;
        }
        return null;
    }
}
