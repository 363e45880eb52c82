package com.cyvera.mugsmart;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.cyvera.corelib.control.CtlEditText;
import com.cyvera.corelib.form.FormManager;
import com.cyvera.mainlib.view.MainView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import tradeserver.TradeServer;

/**
 * From the program's start: the TR tester (9230, X92m9230) sends its TR for the typed code to the
 * stand-in trading server and shows the answer and the server's message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class TrTesterTest {

    @Test
    public void trTesterSendsATrAndShowsTheAnswer() throws Exception {
        TradeServer server = StandIn.start(new File("src/main/assets"));
        try {
            MugSmartActivity activity = Robolectric.buildActivity(MugSmartActivity.class).setup().get();
            StandIn.runUntil(() -> activity.getMainView() != null, 120);
            MainView main = activity.getMainView();
            main.openScreen("9230");
            StandIn.runUntil(() -> "9230".equals(main.getViewManager().getCurrentMenu().m_strScreenNo), 10);
            FormManager form = main.getViewManager().getFormView().getCurrView().getFormManager();

            ((CtlEditText) form.getControlObject("EdtCode")).setText("005930");
            ((View) form.getControlObject("BtnSend")).performClick();
            StandIn.runUntil(() -> !form.getCtlProp("LblMsg", "caption").isEmpty(), 20);
            assertEquals("00000 조회완료", form.getCtlProp("LblMsg", "caption"));
            assertEquals("삼성전자", form.getCtlProp("LblName", "caption"));
        } finally {
            server.close();
        }
    }
}
