package com.cyvera.mugsmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvera.corelib.control.CtlEditText;
import com.cyvera.corelib.control.CtlForm;
import com.cyvera.corelib.form.FormManager;
import com.cyvera.mainlib.form.CodeSearch.StockConsolidateAdapter;
import com.cyvera.mainlib.form.SubClasses.FormMenuPopup.MenuSearchResultInfo;
import com.norsania.mi.ocr.ScreenNavigator;
import com.norsania.mi.ocr.ViewIds2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import tradeserver.TradeServer;

/**
 * From the program's start, one after the other (the app's singletons keep the first activity):
 * the bottom bar's 통합검색 (0400, X92m0010) lists the master's items that match the typed text, that
 * text in a colour that reads on the list, and a pick opens the item's current-price screen, and 0400
 * opened again from the cache lists the pick first among its recent items; the main menu's search (X92m001m) lists each
 * matching screen once by name under its group's path, finds the TR tester (9230) by name and opens it;
 * the TR tester sends its TR for the typed code to the stand-in trading server and shows the server's
 * message (the answer's fields: QuoteScreenTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class SearchScreenTest {

    @Test
    public void searchesFindItemsAndScreens() throws Exception {
        TradeServer server = StandIn.start(new File("src/main/assets"));
        try {
            MugSmartActivity activity = Robolectric.buildActivity(MugSmartActivity.class).setup().get();
            StandIn.runUntil(() -> activity.getMainView() != null, 120);
            ScreenNavigator screens = activity.getMainView().getViewManager();
            itemSearchOpensThePick(activity, screens);
            menuSearchOpensTheTrTester(activity, screens);
            trTesterSendsATrAndShowsTheAnswer(screens.getFormView().getCurrView().getFormManager());
        } finally {
            server.close();
        }
    }

    private void itemSearchOpensThePick(MugSmartActivity activity, ScreenNavigator screens) throws Exception {
        StandIn.find(activity.getWindow().getDecorView(), TextView.class, t -> "통합검색".contentEquals(t.getText())).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("0400", screens.getCurrentMenu().m_strScreenNo);

        FormManager form = screens.getFormView().getCurrView().getFormManager();
        // typed over a search still under way, the list shows only the new text's items
        ((CtlEditText) form.getControlObject("EditSearch")).setText("삼성");
        ((CtlEditText) form.getControlObject("EditSearch")).setText("하이닉스");
        ShadowLooper.idleMainLooper();
        RecyclerView list = (RecyclerView) ((ViewGroup) form.getControlObject("ItemList")).getChildAt(0);
        StandIn.runUntil(() -> list.getAdapter().getItemCount() == 1, 10);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS); // a frame: the rows lay out
        assertEquals(1, list.getChildCount());
        assertEquals(View.VISIBLE, ((View) form.getControlObject("ItemList")).getVisibility());
        assertEquals(View.GONE, ((View) form.getControlObject("RecentList")).getVisibility());
        // the typed text is coloured so that it reads on the list's background
        Spanned name = (Spanned) StandIn.find(list.getChildAt(0), TextView.class).getText();
        int typed = name.getSpans(0, name.length(), ForegroundColorSpan.class)[0].getForegroundColor();
        int row = ((ColorDrawable) ((View) form.getControlObject("ItemList")).getBackground()).getColor();
        assertTrue("typed text unreadable", ColorUtils.calculateContrast(typed, row) >= 4.5);

        list.getChildAt(0).performClick();
        StandIn.runUntil(() -> "1210".equals(screens.getCurrentMenu().m_strScreenNo), 10);
        assertEquals("1210", screens.getCurrentMenu().m_strScreenNo);
        assertEquals("000660", screens.getFormView().getCurrView().getFormManager().getCtlProp("Code", "code"));

        // 0400 again, the cached form opened again: its recent list starts with the picked item
        StandIn.find(activity.getWindow().getDecorView(), TextView.class, t -> "통합검색".contentEquals(t.getText())).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(form, screens.getFormView().getCurrView().getFormManager());
        RecyclerView recent = (RecyclerView) ((ViewGroup) form.getControlObject("RecentList")).getChildAt(0);
        assertEquals("000660", ((StockConsolidateAdapter) recent.getAdapter()).getItem(0).getCode());
    }

    private void menuSearchOpensTheTrTester(MugSmartActivity activity, ScreenNavigator screens) throws Exception {
        activity.getMainView().findViewById(ViewIds2.view_main_usermenu_all).performClick();
        ShadowLooper.idleMainLooper();
        CtlForm menu = (CtlForm) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        CtlEditText search = (CtlEditText) menu.getFormManager().getControlObject("EditSearch");
        // each matching screen once by its name, under its group's path
        search.setText("관심");
        ListView results = (ListView) menu.getChildAt(menu.getChildCount() - 1);
        StandIn.runUntil(() -> results.getAdapter() != null && results.getAdapter().getCount() > 0, 10);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < results.getAdapter().getCount(); i++)
            rows.add(StandIn.find(results.getAdapter().getView(i, null, results), TextView.class).getText().toString());
        assertEquals(Arrays.asList("관심·검색  \u3009 관심종목", "관심종목", "관심그룹 편집", "관심종목 찾기", "투자정보  \u3009 뉴스", "관심종목 뉴스"), rows);

        search.setText("TR 테스트");
        StandIn.runUntil(() -> results.getAdapter().getCount() == 2, 10);
        assertEquals("9230", ((MenuSearchResultInfo) results.getAdapter().getItem(1)).menuItem.m_strScreenNo);

        results.performItemClick(results.getAdapter().getView(1, null, results), 1, 1);
        ShadowLooper.idleMainLooper();
        assertEquals("9230", screens.getCurrentMenu().m_strScreenNo);
    }

    private void trTesterSendsATrAndShowsTheAnswer(FormManager form) throws Exception {
        ((CtlEditText) form.getControlObject("EdtCode")).setText("005930");
        ((View) form.getControlObject("BtnSend")).performClick();
        StandIn.runUntil(() -> !form.getCtlProp("LblMsg", "caption").isEmpty(), 20);
        assertEquals("00000 조회완료", form.getCtlProp("LblMsg", "caption"));
    }
}
