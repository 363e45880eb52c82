package com.cyvera.mugsmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvera.corelib.control.CtlLabel;
import com.cyvera.corelib.form.FormManager;
import com.cyvera.mainlib.view.MainView;
import com.norsania.mi.ocr.StrategyItem;

import java.io.File;
import java.util.function.Predicate;

import kr.co.velrorel.conds.comp.DRNumericEditText;
import kr.co.velrorel.conds.view.StrategyLoadListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tradeserver.TradeServer;

/**
 * From the program's start: the main menu's 조건검색 row opens screen 2000, whose STOCKFIND control
 * holds the condition search. A user builds a compound search from the condition list's
 * step-by-step list (조건추가 adds each condition, the detail showing no 확인 then; the compound view joins
 * them A and B, each row with its period, B's row shown at once when B is added with the compound closed;
 * a touch on a row's condition opens its detail, whose 확인 keeps the changed values in that condition), or sets one
 * condition's values and runs it (결과보기): the stand-in searches its item table and the form lists
 * the items that meet it, or the control's empty result when none does. 전략저장, offered once a search
 * has answered (a touch before opens nothing), saves what was
 * searched last (the compound's conditions and logic, or the single condition) as a strategy, listed
 * with its alarm mark (mtsps30) and reopened from the strategy list (the named strategies, not the
 * group's own untitled entry), which runs it again against the item table as it is then; its 상세
 * shows the conditions and their logic and searches them again.
 * The form's 편집 puts the list in its edit mode, where the form's 취소 clears the checks and the
 * list's 삭제, shown once a strategy is checked, deletes the checked ones; with the last one deleted the
 * group stays and the next 전략저장 saves into it; saved again under that name, it asks (MessageDialog2, its
 * buttons whole in its window) and 예 overwrites it. A name typed past its 40 bytes keeps its first 40.
 * The list's filter lists each match once. Writes
 * target/cond-search.png and the save popup's target/save-popup.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class CondSearchTest {
    private static final String NONE = "검색된 종목이 없습니다.";
    private static final String BIG = "삼성전자 (005930)\nNAVER (035420)";

    @Test
    public void conditionSearchFromTheMenuFindsSavesAndReopens() throws Exception {
        TradeServer server = StandIn.start(new File("src/main/assets"));
        MugSmartActivity activity = Robolectric.buildActivity(MugSmartActivity.class).setup().get();
        StandIn.runUntil(() -> activity.getMainView() != null, 120);
        MainView main = activity.getMainView();
        // the day's trades: 삼성전자 and NAVER reach a volume of 1,000 at their prices, SK하이닉스 has none
        server.market.trade("005930", 71000, 1000);
        server.market.trade("035420", 190500, 1000);
        StandIn.openFromMenu(main, "2000");
        FormManager form = main.getViewManager().getFormView().getCurrView().getFormManager();
        assertEquals("X20m2000", form.getScreenFile());
        CtlLabel result = (CtlLabel) form.getControlObject("LblResult");
        View root = activity.getWindow().getDecorView();
        // 전략저장 touched before any search opens nothing (the save below, after the search, opens it)
        StandIn.tap(activity, form.getControlObject("BtnSave"));
        PopupWindow early = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("save popup before a search", early == null || !early.isShowing());

        // a compound search only: 주가 범위 at its 50,000-200,000 and 거래량 범위 from 1,000, joined A and B
        pick(activity, form, "주가 범위");
        assertTrue("확인 while adding", !shown(root, "확인")); // it replaces a compound's condition, when editing it
        touch(activity, "조건추가");
        // B added with the compound closed by its "<" shows its row at once, no swipe
        touch(activity, "<");
        pick(activity, form, "거래량 범위");
        set(root, 102, "1000");
        touch(activity, "조건추가");
        assertTrue("no A and B", StandIn.runUntil(() -> shown(root, "A and B"), 5));
        assertTrue("no B row", shown(root, "B. 거래량 범위"));
        assertTrue("no period", last(root, v -> v instanceof TextView && v.isShown() && v.getHeight() > 0 && "[일간,0봉전]".contentEquals(((TextView) v).getText())) != null);
        // a touch on A's text opens its detail with A's values, 확인 and no 조건추가; A changed (to a bound that
        // finds the same items) and confirmed holds it, B is as it was
        String a = open(activity, "A. 주가 범위");
        assertTrue("A not opened", shown(root, "확인") && !shown(root, "조건추가"));
        assertEquals("50,000", a);
        set(root, 102, "60000");
        confirm(activity);
        assertEquals("60,000", open(activity, "A. 주가 범위"));
        confirm(activity);
        assertEquals("1,000", open(activity, "B. 거래량 범위"));
        confirm(activity);
        tap(root, "검색");
        assertTrue("no compound items", StandIn.runUntil(() -> BIG.equals(result.getCaption()), 10));
        // closed, 전략저장 saves it as searched; the saved strategy opens in the condition view, closed again
        tap(root, "<");
        assertTrue("compound view open", !shown(root, "A and B"));
        save(activity, "대형거래");
        tap(root, "<");

        // the condition list's step-by-step list, and the price range condition's values
        pick(activity, form, "주가 범위");
        // a price past the field's ten digits (EDIT_LENGTH 10) is held at its largest, 9,999,999,999
        set(root, 102, "99999999999");
        assertEquals("9,999,999,999", ((EditText) last(last(root, v -> v instanceof DRNumericEditText && v.getId() == 102), v -> v instanceof EditText)).getText().toString());
        set(root, 102, "1000000");
        set(root, 104, "0");
        tap(root, "결과보기");
        assertTrue("no empty result", StandIn.runUntil(() -> NONE.equals(result.getCaption()), 10));
        assertEquals(NONE, ShadowToast.getTextOfLatestToast());

        set(root, 102, "100000");
        tap(root, "결과보기");
        assertTrue("no items", StandIn.runUntil(() -> result.getCaption().contains("SK하이닉스 (000660)"), 10));
        assertTrue(result.getCaption().contains("NAVER (035420)"));
        assertTrue(!result.getCaption().contains("삼성전자"));

        // back on the form, the last search, this single condition, is saved as a strategy of the user's group
        tap(root, "×");
        tap(root, "닫기");
        StandIn.runUntil(() -> false, 1);
        server.strategyAlarms.add("고가주");
        save(activity, "고가주");
        tap(root, "<");
        StandIn.runUntil(() -> false, 1);
        // the list holds the named strategies only, not the group's own untitled entry
        StrategyLoadListView list = StandIn.find(root, StrategyLoadListView.class, View::isShown);
        assertEquals(2, list.getCount());
        assertEquals("대형거래", ((StrategyItem) list.getItemAtPosition(0)).strTitle);
        // its filter (전략명 검색): a saved name's first letters list that strategy once
        EditText filter = StandIn.find(root, EditText.class, e -> e.isShown() && "전략명 검색".contentEquals(e.getHint()));
        filter.setText("고가");
        StandIn.runUntil(() -> false, 2);
        assertEquals(1, list.getCount());
        assertEquals("고가주", ((StrategyItem) list.getItemAtPosition(0)).strTitle);
        filter.setText("");

        // reopened from the strategy list, it searches the item table again
        server.market.trade("035420", 90000, 10);
        result.setCaption("");
        assertTrue("strategy not listed", StandIn.runUntil(() -> tap(root, "고가주"), 10));
        StandIn.runUntil(() -> false, 1);
        assertTrue("no alarm mark", last(root, v -> v.getId() == id(activity, "btn_alarm") && v.isShown()).isSelected());
        tap(root, "종목조회");
        assertTrue("not reopened", StandIn.runUntil(() -> !result.getCaption().isEmpty(), 10));
        assertEquals("SK하이닉스 (000660)", result.getCaption());

        // the compound reopened holds both conditions and A and B, and finds 삼성전자 and NAVER (at 90,000 now)
        result.setCaption("");
        tap(root, "대형거래");
        StandIn.runUntil(() -> false, 1);
        tap(root, "종목조회");
        assertTrue("compound not reopened", StandIn.runUntil(() -> BIG.equals(result.getCaption()), 10));
        tap(root, "상세");
        StandIn.runUntil(() -> false, 2);
        assertTrue(shown(root, "A. 주가 범위") && shown(root, "B. 거래량 범위") && shown(root, "A and B"));
        result.setCaption("");
        tap(root, "검색");
        assertTrue("no 상세 items", StandIn.runUntil(() -> BIG.equals(result.getCaption()), 10));
        tap(root, "<");

        // the list's edit mode: 취소 clears the check, the list's 삭제 deletes the checked strategy (r0038)
        click(form, "BtnEdit");
        assertEquals(2, list.getChildCount());
        check(root, "고가주");
        click(form, "BtnCancel");
        click(form, "BtnEdit");
        check(root, "대형거래");
        tap(root, "삭제");
        assertTrue("not deleted", StandIn.runUntil(() -> !shown(root, "대형거래"), 10));
        assertTrue(shown(root, "고가주"));
        assertEquals(1, list.getCount());
        // the last one deleted too, the group stays, and the next 전략저장 saves into it
        click(form, "BtnEdit");
        check(root, "고가주");
        tap(root, "삭제");
        assertTrue("not deleted", StandIn.runUntil(() -> list.getCount() == 0, 10));
        save(activity, "새전략");
        tap(root, "<");
        assertTrue("not saved into the group", StandIn.runUntil(() -> list.getCount() == 1, 10));
        assertEquals("새전략", ((StrategyItem) list.getItemAtPosition(0)).strTitle);
        // saved again under that name, it asks whether to overwrite: its 예 shows whole in its window and saves
        PopupWindow again = enter(activity, "새전략");
        StandIn.runUntil(() -> false, 1);
        Dialog question = ShadowDialog.getLatestDialog();
        View yes = question.findViewById(id(activity, "alert_btn_yes"));
        Rect seen = new Rect();
        assertTrue("buttons cut", yes.getGlobalVisibleRect(seen) && seen.height() == yes.getHeight());
        tap(question.getWindow().getDecorView(), "예");
        assertTrue("not overwritten", StandIn.runUntil(() -> !again.isShowing(), 10));
        tap(root, "<");

        StandIn.shot(root, "target/cond-search.png");
        server.close();
    }

    /** A touch on the form's 조건검색: the condition list's step-by-step list, its one section, the condition. */
    private static void pick(MugSmartActivity activity, FormManager form, String condition) throws InterruptedException {
        View root = activity.getWindow().getDecorView();
        StandIn.tap(activity, form.getControlObject("BtnCond"));
        assertTrue("no condition list", StandIn.runUntil(() -> tap(root, "step"), 10));
        assertTrue("no step list", StandIn.runUntil(() -> tap(root, "주가·거래량"), 10));
        StandIn.runUntil(() -> false, 1);
        tap(root, condition);
        StandIn.runUntil(() -> false, 1);
    }

    /** The form's 전략저장: the save popup, the strategy's name, 저장; the popup closes. */
    private static void save(MugSmartActivity activity, String name) throws Exception {
        PopupWindow save = enter(activity, name);
        assertTrue("not saved", StandIn.runUntil(() -> !save.isShowing(), 10));
        StandIn.runUntil(() -> false, 2);
    }

    /** The form's 전략저장: the save popup, the strategy's name, a touch on 저장 (whole inside the popup); returns the popup. */
    private static PopupWindow enter(MugSmartActivity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        StandIn.runUntil(() -> false, 1);
        touch(activity, "전략저장");
        StandIn.runUntil(() -> false, 1);
        PopupWindow save = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("no save popup", save.isShowing());
        StandIn.shot(save.getContentView(), "target/save-popup.png");
        EditText named = (EditText) save.getContentView().findViewById(id(activity, "et_strategy"));
        // a letter typed past the name's 40 bytes is the one taken off, the 40 before it stay
        named.setText("0123456789012345678901234567890123456789");
        named.append("X");
        assertEquals("0123456789012345678901234567890123456789", named.getText().toString());
        named.setText(name);
        View button = save.getContentView().findViewById(id(activity, "btn_save"));
        Rect seen = new Rect();
        assertTrue("저장 cut", button.getGlobalVisibleRect(seen) && seen.width() == button.getWidth() && seen.height() == button.getHeight());
        touch(button);
        return save;
    }

    /** A user's touch at v's middle, through the window v sits in. */
    private static void touch(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A user's touch at the middle of the last shown view whose text is text, through the activity's window. */
    private static void touch(MugSmartActivity activity, String text) {
        StandIn.tap(activity, last(activity.getWindow().getDecorView(), v -> v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())));
    }

    /** Touches the compound's row of text: its detail's number field 102. */
    private static String open(MugSmartActivity activity, String text) throws InterruptedException {
        View root = activity.getWindow().getDecorView();
        touch(activity, text);
        StandIn.runUntil(() -> false, 1);
        View field = last(root, v -> v instanceof DRNumericEditText && v.getId() == 102 && v.isShown());
        return field == null ? null : ((EditText) last(field, v -> v instanceof EditText)).getText().toString();
    }

    /** Touches the detail's 확인. */
    private static void confirm(MugSmartActivity activity) throws InterruptedException {
        touch(activity, "확인");
        StandIn.runUntil(() -> false, 1);
    }

    /** Clicks the form's control name. */
    private static void click(FormManager form, String name) throws InterruptedException {
        ((View) form.getControlObject(name)).performClick();
        StandIn.runUntil(() -> false, 1);
    }

    /** Checks the edit mode's box of the listed strategy title. */
    private static void check(View root, String title) throws InterruptedException {
        View row = (View) last(root, v -> v instanceof TextView && v.isShown() && title.contentEquals(((TextView) v).getText())).getParent();
        last(row, v -> v instanceof CheckBox && v.isShown()).performClick();
        StandIn.runUntil(() -> false, 1);
    }

    /** Types value into the condition's number field id and leaves it, as the description reads it then. */
    private static void set(View root, int id, String value) {
        EditText edit = (EditText) last(last(root, v -> v instanceof DRNumericEditText && v.getId() == id), v -> v instanceof EditText);
        edit.requestFocus();
        edit.setText(value);
        edit.clearFocus();
    }

    /** Whether a view with text shows. */
    private static boolean shown(View root, String text) {
        return last(root, t -> t instanceof TextView && t.isShown() && text.contentEquals(((TextView) t).getText())) != null;
    }

    /** Taps the last shown view (the topmost) whose text is text; whether there was one. */
    private static boolean tap(View root, String text) {
        View v = last(root, t -> t instanceof TextView && t.isShown() && text.contentEquals(((TextView) t).getText()));
        if (v == null)
            return false;
        while (!v.isClickable() && v.getParent() instanceof View)
            v = (View) v.getParent();
        v.performClick();
        return true;
    }

    /** The last view of v's tree that test holds for, or null. */
    private static View last(View v, Predicate<View> test) {
        View found = test.test(v) ? v : null;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = last(((ViewGroup) v).getChildAt(i), test);
                if (f != null)
                    found = f;
            }
        return found;
    }

    private static int id(MugSmartActivity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }
}
