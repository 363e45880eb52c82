package com.cyvera.mugsmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvera.corelib.control.CtlChkButton;
import com.cyvera.corelib.control.CtlEditText;
import com.cyvera.corelib.control.CtlGrid;
import com.cyvera.corelib.control.CtlGridIntr;
import com.cyvera.corelib.control.CtlLabel;
import com.cyvera.corelib.control.grid.GridLayoutRow;
import com.cyvera.corelib.control.grid.GridListView;
import com.cyvera.corelib.view.FormPopup;
import com.norsania.mi.ocr.CodeItem;
import com.cyvera.corelib.form.FormManager;
import com.cyvera.corelib.shared.watch.WatchListManager;
import com.norsania.mi.ocr.ScreenNavigator;
import com.norsania.mi.ocr.ViewIds2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import tradeserver.TradeServer;

/**
 * From the program's start, the watch list 1110: an item added from the stock search (its + opens
 * the group choice X04m111n) shows in the group with the stand-in's quote (Q1110) once the device's
 * back key has closed the search, and is deleted; an item added after that reload moves with a trade
 * (S3, the keys RT1 takes from TR1's reply), and the saved list holds it (the watch widget's update
 * reading it: IntrWidgetTest); in 1120 a group is added and removed, a group's row held at the list's
 * top edge waits one scroll at a time, and a group's row moved to the top is saved first; 1110,
 * opened again from the cache, shows the groups in that order with their
 * quotes and real time, and chosen again while it shows (the bar's 관심종목) it keeps its item, the
 * code whole, and real time; with no popup the back key goes back a screen. 1130's 전체 keeps its caption ticked and
 * unticked; a stock that its group holds asks first (X04m112u: 취소 keeps the group, 확인 adds it); its products 선물옵션 and 해외선물
 * open their pickers (X04m0447, X92m002t) as popups, whose futures, option and overseas future 1130 lists and 1110
 * quotes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WatchScreenTest {

    @Test
    public void watchGroupShowsItsItemsQuotesAndChanges() throws Exception {
        TradeServer server = StandIn.start(new File("src/main/assets"));
        try {
            MugSmartActivity activity = Robolectric.buildActivity(MugSmartActivity.class).setup().get();
            StandIn.runUntil(() -> activity.getMainView() != null, 120);
            ScreenNavigator screens = activity.getMainView().getViewManager();
            StandIn.openFromMenu(activity.getMainView(), "1110");
            FormManager watch = screens.getFormView().getCurrView().getFormManager();
            assertEquals("X11m1110", watch.getScreenFile());
            CtlGridIntr grid = (CtlGridIntr) watch.getControlObject("GridIntr");

            addFromSearch(screens, watch, "삼성전자", "005930");
            assertEquals("005930", WatchListManager.get().getGroup("00").getItems().get(0).getCode());
            // the device's back key closes the search popup and leaves 1110
            back(activity);
            assertEquals(null, screens.getLastFormPopup());
            assertEquals("1110", screens.getCurrentMenu().m_strScreenNo);
            assertTrue("no quote", StandIn.runUntil(() -> grid.getDataMgr().getSize() == 1
                    && "삼성전자".equals(grid.getPropGridCell("caption", "name", 0)), 20));

            // a tap on the row, then 삭제, deletes it
            grid.onClickUp(0, "name");
            ((View) watch.getControlObject("BtnDelete")).performClick();
            StandIn.runUntil(() -> false, 1);
            assertEquals(0, WatchListManager.get().getGroup("00").getItems().size());
            assertEquals(0, grid.getDataMgr().getSize());

            // an add after a reload: its row moves with a trade, and a fresh manager (the widget's, a next
            // start's) loads it from the saved list
            addFromSearch(screens, watch, "SK하이닉스", "000660").getFormManager().closeForm();
            assertTrue("no quote", StandIn.runUntil(() -> "182,000".equals(grid.getPropGridCell("caption", "price", 0)), 20));
            assertTrue("no real-time change after a reload", StandIn.trade(server, "000660", 183000, () -> grid.getPropGridCell("caption", "price", 0).equals("183,000")));
            assertEquals("0.55", grid.getPropGridCell("caption", "rate", 0));
            assertEquals("000660", WatchListManager.initInstance2(activity).load().getGroup("00").getItems().get(0).getCode());

            // 1120: a group added by name, then removed
            screens.openScreen("1120", "", null, true);
            FormManager groups = screens.getFormView().getCurrView().getFormManager();
            assertEquals("X11m1120", groups.getScreenFile());
            CtlGrid list = (CtlGrid) groups.getControlObject("GrdGroup");
            ((CtlEditText) groups.getControlObject("EdtName")).setCaption("반도체");
            ((View) groups.getControlObject("BtnAddGrp")).performClick();
            StandIn.runUntil(() -> false, 1);
            assertEquals(3, list.getDataMgr().getSize());
            assertEquals("반도체", list.getCellValue("name", 2));
            String key = list.getCellValue("key", 2);
            assertEquals("반도체", WatchListManager.get().getGroup(key).getName());
            list.onClickUp(2, "name");
            ((View) groups.getControlObject("BtnDelGrp")).performClick();
            StandIn.runUntil(() -> false, 1);
            assertEquals(2, list.getDataMgr().getSize());
            assertEquals(null, WatchListManager.get().getGroup(key));

            // the second group's row held (a long press) at the list's top edge while the finger moves a little:
            // one edge scroll waits at a time, not one a move, and none is left once the drag is cancelled
            GridListView body = list.getBodyList();
            View held = body.getChildAt(1);
            long now = SystemClock.uptimeMillis();
            int x = held.getWidth() / 2;
            body.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, held.getTop() + held.getHeight() / 2, 0));
            assertTrue(((GridLayoutRow) held).onLongClicked());
            for (int i = 0; i < 10; i++)
                body.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x + i % 2, 5, 0));
            assertEquals(1, queuedScrolls());
            body.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, x, 5, 0));
            assertEquals(0, queuedScrolls());

            // the second group's row dropped on the first: the order is kept and saved (1110's 다음그룹 goes by it)
            assertTrue(list.onItemDragStart(1));
            list.onItemDrop(1, 0);
            StandIn.runUntil(() -> false, 1);
            assertEquals("관심그룹2", list.getCellValue("name", 0));
            assertEquals("관심그룹2", WatchListManager.initInstance2(activity).load().getGroup(0).getName());

            // back to 1110 from the menu: the cached form, opened again, shows the first group in the new
            // order, then the next group's quote, and takes real time again
            StandIn.openFromMenu(activity.getMainView(), "1110");
            assertEquals(watch, screens.getFormView().getCurrView().getFormManager());
            assertEquals("관심그룹2", watch.getCtlProp("LblGroup", "caption"));
            assertEquals(0, grid.getDataMgr().getSize());
            ((View) watch.getControlObject("BtnNext")).performClick();
            assertTrue("no quote after a reopen", StandIn.runUntil(() -> "183,000".equals(grid.getPropGridCell("caption", "price", 0)), 20));
            assertTrue("no real-time change after a reopen", StandIn.trade(server, "000660", 184000, () -> grid.getPropGridCell("caption", "price", 0).equals("184,000")));

            // 1110 chosen again while it shows, from the bar's 관심종목: it asks again (Form_OnRefresh), shows
            // its item, the code's six digits whole in their column, and keeps real time
            StandIn.find(activity.getMainView().findViewById(ViewIds2.view_main_usermenu_layout), TextView.class, t -> "관심종목".contentEquals(t.getText())).performClick();
            StandIn.runUntil(() -> false, 1);
            assertTrue("no real-time change after the bar", StandIn.trade(server, "000660", 185000, () -> grid.getPropGridCell("caption", "price", 0).equals("185,000")));
            assertEquals("000660", grid.getPropGridCell("caption", "code", 0));
            CtlLabel code = StandIn.find((View) grid, CtlLabel.class, l -> "000660".contentEquals(l.getText()));
            assertTrue("code cut", code.getPaint().measureText("000660") <= code.getWidth() - code.getPaddingLeft() - code.getPaddingRight());

            // with no popup the back key goes back as before, to 1120
            back(activity);
            assertEquals("1120", screens.getCurrentMenu().m_strScreenNo);

            // 1130 (its first group now 관심그룹2): 선물옵션 opens X04m0447, whose month buttons page the option
            // grid and whose ticks (a future, an option) come in on its close; 해외선물 opens X92m002t, whose pick
            // comes in; 1130 lists the three, and 1110 (다음그룹) shows them with the stand-in's prices
            StandIn.openFromMenu(activity.getMainView(), "1130");
            FormManager find = screens.getFormView().getCurrView().getFormManager();
            // its 전체 keeps its caption ticked and unticked
            CtlChkButton all = (CtlChkButton) find.getControlObject("ContSelect.ChkAll");
            StandIn.tap(activity, all);
            assertEquals("true 전체", all.isChecked() + " " + all.getText());
            StandIn.tap(activity, all);
            assertEquals("false 전체", all.isChecked() + " " + all.getText());
            // a stock tapped again, already in the group, is asked about (X04m112u): 취소 leaves the group, 확인 adds it
            GridView stocks = StandIn.find((View) find.getControlObject("ContCodeList"), GridView.class);
            StandIn.tap(activity, stocks.getChildAt(0));
            assertEquals("관심종목 추가확인 관심그룹에 이미 등록되어 있는 종목입니다.\n중복 추가하시겠습니까?", answer(activity, screens, stocks, "BtnCancel"));
            assertEquals(1, WatchListManager.get().getGroup(0).getItems().size());
            answer(activity, screens, stocks, "BtnOk");
            assertEquals(2, WatchListManager.get().getGroup(0).getItems().size());
            assertEquals(null, screens.getLastFormPopup());
            FormManager picker = product(activity, screens, find, "선물옵션");
            CtlGrid options = (CtlGrid) picker.getControlObject("ContBack.GridOption");
            StandIn.tap(activity, picker.getControlObject("ContBack.BtnDistantMonth"));
            assertEquals("05", options.getHeadValue("th_call_month1"));
            // an option ticked on that page is dropped when the page changes: no other month's code comes in for it
            StandIn.tap(activity, StandIn.find((View) options, CtlChkButton.class, View::isShown));
            StandIn.tap(activity, picker.getControlObject("ContBack.BtnAtm"));
            assertEquals("01", options.getHeadValue("th_call_month1"));
            StandIn.tap(activity, picker.getControlObject("ContBack.ContTop.ChkButton0"));
            StandIn.tap(activity, StandIn.find((View) options, CtlChkButton.class, View::isShown));
            back(activity);
            FormManager overseas = product(activity, screens, find, "해외선물");
            StandIn.tap(activity, StandIn.find((View) overseas.getControlObject("C0.Grid0"), CtlLabel.class, l -> "M27".contentEquals(l.getText())));
            StandIn.runUntil(() -> false, 1);
            CtlGrid added = (CtlGrid) find.getControlObject("GdItemList");
            assertEquals("ESM27 K10173000 K20174412", added.getCellValue("bd_Code", 0) + " " + added.getCellValue("bd_Code", 1)
                    + " " + added.getCellValue("bd_Code", 2));
            assertEquals(5, added.getDataMgr().getSize()); // the group's two stocks and the three picked
            assertTrue("added row not shown", StandIn.find((View) added, CtlLabel.class, l -> "F 27.03월".contentEquals(l.getText())).isShown());
            StandIn.openFromMenu(activity.getMainView(), "1110");
            ((View) watch.getControlObject("BtnNext")).performClick();
            assertTrue("no futures' quotes", StandIn.runUntil(() -> "6,910.50 412.50 7.20".equals(grid.getPropGridCell("caption", "price", 0)
                    + " " + grid.getPropGridCell("caption", "price", 1) + " " + grid.getPropGridCell("caption", "price", 2)), 20));
        } finally {
            server.close();
        }
    }

    /** The GridListView edge scrolls waiting on the main looper. */
    private static int queuedScrolls() throws ReflectiveOperationException {
        Field head = MessageQueue.class.getDeclaredField("mMessages");
        Field next = Message.class.getDeclaredField("next");
        Field callback = Message.class.getDeclaredField("callback");
        head.setAccessible(true);
        next.setAccessible(true);
        callback.setAccessible(true);
        int n = 0;
        for (Message m = (Message) head.get(Looper.getMainLooper().getQueue()); m != null; m = (Message) next.get(m)) {
            Object r = callback.get(m);
            if (r != null && r.getClass().getName().startsWith(GridListView.class.getName() + "$"))
                n++;
        }
        return n;
    }

    /** The device's back key, pressed and released. */
    private static void back(MugSmartActivity activity) throws InterruptedException {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        StandIn.runUntil(() -> false, 1);
    }

    /** Taps 1130's first stock, already in the group, and button on the question it opens; the question. */
    private static String answer(MugSmartActivity activity, ScreenNavigator screens, GridView stocks, String button) throws Exception {
        StandIn.tap(activity, stocks.getChildAt(0));
        assertTrue("no question", StandIn.runUntil(() -> screens.getLastFormPopup() != null, 10));
        FormManager ask = screens.getLastFormPopup().getFormManager();
        String question = ask.getCtlProp("LblTitle", "caption") + " " + ask.getCtlProp("LblMessage", "caption");
        StandIn.tap(activity, ask.getControlObject(button));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS); // the form that opened a popup takes taps again 3 seconds after
        return question;
    }

    /** Chooses text among 1130's products (the combo's list); the picker it opens as a popup. */
    private static FormManager product(MugSmartActivity activity, ScreenNavigator screens, FormManager find, String text) throws Exception {
        StandIn.tap(activity, find.getControlObject("ContSearch.cmbProductList"));
        StandIn.find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), TextView.class,
                t -> text.contentEquals(t.getText())).performClick();
        StandIn.runUntil(() -> screens.getLastFormPopup() != null, 10);
        StandIn.runUntil(() -> false, 1);
        return screens.getLastFormPopup().getFormManager();
    }

    /** 종목추가 opens the stock search; the found row's + opens the group choice, whose first row adds it. */
    private static FormPopup addFromSearch(ScreenNavigator screens, FormManager watch, String name, String code) throws Exception {
        ((View) watch.getControlObject("BtnAdd")).performClick();
        StandIn.runUntil(() -> screens.getLastFormPopup() != null, 10);
        FormPopup search = screens.getLastFormPopup();
        ((CtlEditText) search.getFormManager().getControlObject("SearchEdit")).setText(name);
        StandIn.runUntil(() -> false, 1);
        ListView found = StandIn.find(search, ListView.class);
        int at = 0;
        while (!code.equals(((CodeItem) found.getAdapter().getItem(at)).getCode()))
            at++;
        View row = found.getAdapter().getView(at, null, found);
        Field plus = row.getClass().getDeclaredField("IntrAdd");
        plus.setAccessible(true);
        ((View) plus.get(row)).performClick();
        StandIn.runUntil(() -> screens.getLastFormPopup() != search, 10);
        FormManager choice = screens.getLastFormPopup().getFormManager();
        assertEquals("X04m111n", choice.getScreenFile());
        choice.fireEvent("GrdGroup", "OnClickUp", "IS", "<<0>><<name>>");
        StandIn.runUntil(() -> false, 1);
        return search;
    }
}
