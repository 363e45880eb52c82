package com.cyvera.mugsmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvera.corelib.control.CtlEditText;
import com.cyvera.corelib.form.FormManager;
import com.cyvera.mainlib.view.MainView;
import com.norsania.mi.ocr.MenuManager;
import com.norsania.mi.ocr.MenuNode;
import com.norsania.mi.ocr.ViewIds2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Map;

import tradeserver.TradeServer;

/**
 * From the program's start: on the current-price screen (found in the main menu by its name), an
 * item code the server doesn't know gets the server's message, which the main activity shows in the
 * message bar.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ServerMessageTest {

    @Test
    public void anUnknownItemCodeShowsTheServersMessage() throws Exception {
        TradeServer server = StandIn.start(new File("src/main/assets"));
        MugSmartActivity activity = Robolectric.buildActivity(MugSmartActivity.class).setup().get();
        StandIn.runUntil(() -> activity.getMainView() != null, 120);
        MainView main = activity.getMainView();
        String screen = null;
        for (Map.Entry<String, MenuNode> e : MenuManager.getInstance().getMainMenuInfo().entrySet())
            if ("현재가".equals(e.getValue().m_infoMenu.m_strScreenName))
                screen = e.getKey();
        main.openScreen(screen);
        StandIn.runUntil(() -> false, 1);
        FormManager form = main.getViewManager().getFormView().getCurrView().getFormManager();
        ((CtlEditText) form.getControlObject("EdtCode")).setCaption("999999");
        ((View) form.getControlObject("BtnQuery")).performClick();

        assertTrue("no message", StandIn.runUntil(() -> message() != null, 20));
        assertEquals("[00010]종목코드를 확인하십시오", message());
        server.close();
    }

    private static String message() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TextView text = popup == null ? null : popup.getContentView().findViewById(ViewIds2.popup_main_message_content);
        return text == null ? null : text.getText().toString();
    }
}
