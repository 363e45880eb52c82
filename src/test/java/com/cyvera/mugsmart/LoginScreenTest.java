package com.cyvera.mugsmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvera.corelib.control.CtlAccount;
import com.cyvera.corelib.control.CtlButton;
import com.cyvera.corelib.control.CtlEditText;
import com.cyvera.corelib.control.CtlGrid;
import com.cyvera.corelib.control.CtlLabel;
import com.cyvera.corelib.form.FormManager;
import com.cyvera.corelib.security.mobilesafebox.NHAuthActivity;
import com.cyvera.corelib.view.FormDialogEx;
import com.cyvera.mainlib.WMLoginActivity;
import com.norsania.mi.ocr.AccountManager;
import com.norsania.mi.ocr.AppConfig;
import com.norsania.mi.ocr.ScreenNavigator;
import com.norsania.mi.ocr.SessionInfo2;
import com.norsania.mi.ocr.StorageManager;
import com.norsania.mi.ocr.ViewIds2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.function.Function;

import tradeserver.Session;
import tradeserver.TradeServer;

/**
 * From the program's start with the stand-in trading server: the main menu's 로그인 opens the login
 * screen (X03m0910, FormLoginView), whose type buttons and Login button hand CHANGED_LOGIN_TYPE and
 * START_LOGIN to the form class. The certificate, NHAuth and FIDO types stop where README says; for
 * the ID type the user types the ID and the password on the secure keypad: an empty ID is refused
 * on the screen, a wrong password by the server, and the right one logs the user in with the
 * account table's accounts (and the balance widget the holdings of the account chosen for it earlier);
 * the order screen 2110's 호가 then opens the price ladder 4120 for its item, 2110's price takes the
 * fall colour after a trade below the previous close and the rise colour above it, and 4130 reorders the
 * accounts (refusing to hide them all); the main menu then offers 로그아웃, which logs the user out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class LoginScreenTest {

    @Test
    public void userLogsInFromTheLoginScreensButton() throws Exception {
        TradeServer server = StandIn.start(new File("src/main/assets"));
        MugSmartActivity main = Robolectric.buildActivity(MugSmartActivity.class).setup().get();
        assertTrue("no main screen", StandIn.runUntil(() -> main.getMainView() != null, 120));

        CtlButton menuLogin = menuLoginButton(main);
        assertEquals("로그인", menuLogin.getCaption());
        menuLogin.performClick();
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(main).getNextStartedActivity();
        WMLoginActivity login = Robolectric.buildActivity(WMLoginActivity.class, intent).setup().get();
        Field field = WMLoginActivity.class.getDeclaredField("loginForm");
        field.setAccessible(true);
        FormManager form = (FormManager) field.get(login);

        // the other types from the form's buttons, to their stops (README): no certificate on the
        // device; the NHAuth safe box's certificate number, unread behind its licence check, which
        // the server refuses; the bio-auth link app, not installed, whose install guide opens
        StandIn.tap(login, form.getControlObject("contType.btnCert"));
        StandIn.tap(login, form.getControlObject("contLoginButton.btnLogin"));
        assertEquals("사용하실 공동인증서를 선택해주세요.", alert());
        StandIn.tap(login, form.getControlObject("contType.btnNHAuth"));
        keypad(login, form.getControlObject("contNHAuth.contNHAuthPin.edtPINBGNH"), "123456");
        StandIn.tap(login, form.getControlObject("contLoginButton.btnLogin"));
        ShadowActivity.IntentForResult nhAuth = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(NHAuthActivity.class.getName(), nhAuth.intent.getComponent().getClassName());
        Activity safeBox = Robolectric.buildActivity(NHAuthActivity.class, nhAuth.intent).setup().get();
        assertTrue(StandIn.runUntil(safeBox::isFinishing, 20));
        shadowOf(login).receiveResult(nhAuth.intent, shadowOf(safeBox).getResultCode(), shadowOf(safeBox).getResultIntent());
        ShadowLooper.idleMainLooper();
        assertEquals("등록되지 않은 NH간편인증서입니다.", ShadowToast.getTextOfLatestToast());
        StandIn.tap(login, form.getControlObject("contType.btnFido"));
        assertEquals("X03m091f", ((FormDialogEx) ShadowDialog.getLatestDialog()).getFormManager().getScreenFile());
        ShadowDialog.getLatestDialog().dismiss();

        StandIn.tap(login, form.getControlObject("contType.btnID"));
        StandIn.tap(login, form.getControlObject("contLoginButton.btnLogin"));
        assertEquals("ID가 입력되지 않았습니다.", alert());

        ((TextView) form.getControlObject("contIDCERT.edtIDCERT")).setText("test01");
        keypad(login, form.getControlObject("contIDCERT.edtIDCERTPWD1"), "4321");
        StandIn.tap(login, form.getControlObject("contLoginButton.btnLogin"));
        assertEquals("비밀번호가 맞지 않습니다.", alert());
        assertFalse(SessionInfo2.isLoginUser());

        // with a widget account chosen earlier, the login brings the balance widget its holdings without 4110
        AppConfig.setString("widget.account.no.test01", "20112345602");
        keypad(login, form.getControlObject("contIDCERT.edtIDCERTPWD1"), "1234");
        StandIn.tap(login, form.getControlObject("contLoginButton.btnLogin"));
        assertTrue("login not finished", StandIn.runUntil(login::isFinishing, 30));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        shadowOf(main).receiveResult(intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        ShadowLooper.idleMainLooper();
        assertTrue(SessionInfo2.isLoginUser());
        assertEquals("test01", SessionInfo2.getUserID());
        assertEquals(2, AccountManager.getInstance().getAccountCount());
        assertEquals("로그아웃", menuLoginButton(main).getCaption());
        File positions = new File(StorageManager.getInstance(main).getDefaultUPDateSDPath("user/positions.dat"));
        assertTrue("no holdings for the widget at login", StandIn.runUntil(() -> positions.length() > 0, 20));

        // 2110 on 005930, its 호가: 4120 lists the ladder between the day's limits (92,300 and 49,700) with rates,
        // the current price in view, prices whole, rises and falls in colours apart
        ScreenNavigator screens = main.getMainView().getViewManager();
        StandIn.openFromMenu(main.getMainView(), "2110");
        FormManager order = screens.getFormView().getCurrView().getFormManager();
        ((CtlEditText) order.getControlObject("EdtCode")).setCaption("005930");
        ((View) order.getControlObject("BtnQuery")).performClick();
        assertTrue(StandIn.runUntil(() -> "71000".equals(order.getCtlProp("EdtPrice", "caption")), 20));
        StandIn.tap(main, order.getControlObject("BtnHoga"));
        assertTrue(StandIn.runUntil(() -> screens.getLastFormPopup() != null, 10));
        CtlGrid ladder = (CtlGrid) screens.getLastFormPopup().getFormManager().getControlObject("Grid0");
        assertEquals("92200.000000 29.86 49750.000000", ladder.getCellValue("bd_price", 0) + " " + ladder.getCellValue("bd_rate", 0)
                + " " + ladder.getCellValue("bd_price", ladder.getDataMgr().getSize() - 1));
        Function<String, CtlLabel> shown = text -> StandIn.find((View) ladder, CtlLabel.class, l -> text.contentEquals(l.getText()));
        assertTrue("current price not in view", shown.apply("71,000") != null);
        assertNotEquals(shown.apply("71,100").getCurrentTextColor(), shown.apply("70,900").getCurrentTextColor());
        screens.getLastFormPopup().getFormManager().closeForm();
        // the price takes the quote's sign: after a trade below the previous close the fall colour, above it the rise colour
        for (String[] t : new String[][] {{"000660", "181000", "181,000 fall"}, {"005930", "72000", "72,000 rise"}}) {
            server.market.trade(t[0], Long.parseLong(t[1]), 10);
            ((CtlEditText) order.getControlObject("EdtCode")).setCaption(t[0]);
            ((View) order.getControlObject("BtnQuery")).performClick();
            assertTrue(StandIn.runUntil(() -> t[1].equals(order.getCtlProp("EdtPrice", "caption")), 20));
            assertEquals(t[2], QuoteScreenTest.shown(order, (CtlLabel) order.getControlObject("LblPrice")));
        }

        // 4130 (in the full menu's tab of the bar's 호가 계산기): both accounts unticked, 확인 is refused; 345602
        // dragged to the top and 확인 put it first in 4110's account list
        StandIn.find(main.getMainView().findViewById(ViewIds2.view_main_usermenu_layout), TextView.class, t -> "호가 계산기".contentEquals(t.getText())).performClick();
        StandIn.chooseFromMenu(main.getMainView(), "4130");
        FormManager accounts = screens.getFormView().getCurrView().getFormManager();
        CtlGrid list = (CtlGrid) accounts.getControlObject("C0.Grid0");
        assertEquals("201-12-345602 홍길동 1", list.getCellValue("account", 1) + " " + list.getCellValue("name", 1) + " " + list.getCellValue("check", 1));
        list.onClickUp(0, "check");
        list.onClickUp(1, "check");
        StandIn.tap(main, accounts.getControlObject("C0.btnConfirm"));
        assertTrue(alert().endsWith("최소 1개의 계좌를 선택해주시기 바랍니다."));
        list.onClickUp(0, "check");
        list.onClickUp(1, "check");
        assertTrue(list.onItemDragStart(1));
        list.onItemDrop(1, 0);
        StandIn.tap(main, accounts.getControlObject("C0.btnConfirm"));
        StandIn.openFromMenu(main.getMainView(), "4110");
        assertEquals("20112345602", ((CtlAccount) screens.getFormView().getCurrView().getFormManager().getControlObject("Acct")).getAccountByIndex(0));

        // the menu's 로그아웃: the server ends the user's session (E9226), the accounts go, the menu offers 로그인
        menuLoginButton(main).performClick();
        assertTrue("no logout on the server", StandIn.runUntil(() -> users(server) == 0, 20));
        server.close();
        assertFalse(SessionInfo2.isLoginUser());
        assertEquals(0, AccountManager.getInstance().getAccountCount());
        assertEquals("로그인", menuLoginButton(main).getCaption());
    }

    /** The stand-in's sessions that hold a logged-in user. */
    private static long users(TradeServer server) {
        try {
            Field sessions = TradeServer.class.getDeclaredField("sessions");
            sessions.setAccessible(true);
            return ((List<?>) sessions.get(server)).stream().filter(s -> ((Session) s).user != null).count();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The main menu's login button (X92m001m's BtnLogin), the menu (closed first if open) opened from the bottom bar. */
    private static CtlButton menuLoginButton(MugSmartActivity main) {
        PopupWindow open = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (open != null)
            open.dismiss();
        main.getMainView().findViewById(ViewIds2.view_main_usermenu_all).performClick();
        ShadowLooper.idleMainLooper();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return StandIn.find(popup.getContentView(), CtlButton.class, b -> "로그인".equals(b.getCaption()) || "로그아웃".equals(b.getCaption()));
    }


    /** Taps the secure field and types keys on the secure keypad it opens, then its OK. */
    private static void keypad(Activity activity, Object field, String keys) {
        StandIn.tap(activity, field);
        ShadowLooper.idleMainLooper();
        for (char c : (keys + "\u0000").toCharArray()) {
            String text = c == 0 ? "OK" : String.valueOf(c);
            Button key = StandIn.find(activity.getWindow().getDecorView(), Button.class,
                    b -> !(b instanceof CtlButton) && text.contentEquals(b.getText()));
            assertTrue("no key " + c, key != null);
            key.performClick();
            ShadowLooper.idleMainLooper();
        }
    }

    /** The message of the alert the login screen shows next; the alert is closed. */
    private static String alert() throws InterruptedException {
        assertTrue("no alert", StandIn.runUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog), 30));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String text = ((TextView) shadowOf(dialog).getView()).getText().toString().trim();
        dialog.dismiss();
        return text;
    }
}
