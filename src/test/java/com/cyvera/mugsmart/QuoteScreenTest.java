package com.cyvera.mugsmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;
import android.widget.PopupWindow;

import com.cyvera.corelib.control.CtlEditText;
import com.cyvera.corelib.control.CtlHogaTable;
import com.cyvera.corelib.control.CtlLabel;
import com.cyvera.corelib.form.FormManager;
import com.cyvera.mainlib.view.MainView;
import com.norsania.mi.ocr.ViewIds2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import tradeserver.TradeServer;

/**
 * From the program's start: the current-price screen (1210) opens from the main menu; an item code
 * entered there requests its TR (Q2110) through the form's data manager, and the stand-in's
 * price, change and order book reach the labels and the order-book table; an empty code requests
 * nothing. A trade on the stand-in then sends the real-time record (S3) for the key the screen
 * registered, and the new price reaches the label and the order book's current price, also after 1210 is
 * chosen again from the full menu while it shows; the price and change take the record's sign code, the rise
 * colour above the previous close and the fall colour below it. An item code the server
 * doesn't know then shows the server's message in the message bar over the bottom menu.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class QuoteScreenTest {

    @Test
    public void quoteScreenShowsTheTrAndItsRealTimeUpdate() throws Exception {
        TradeServer server = StandIn.start(new File("src/main/assets"));
        MugSmartActivity activity = Robolectric.buildActivity(MugSmartActivity.class).setup().get();
        StandIn.runUntil(() -> activity.getMainView() != null, 120);
        MainView main = activity.getMainView();
        StandIn.openFromMenu(main, "1210");
        FormManager form = main.getViewManager().getFormView().getCurrView().getFormManager();
        assertEquals("X21m1210", form.getScreenFile());

        CtlEditText code = (CtlEditText) form.getControlObject("EdtCode");
        View query = (View) form.getControlObject("BtnQuery");
        CtlLabel name = (CtlLabel) form.getControlObject("LblName");
        CtlLabel price = (CtlLabel) form.getControlObject("LblPrice");
        CtlLabel change = (CtlLabel) form.getControlObject("LblChange");
        CtlHogaTable book = (CtlHogaTable) form.getControlObject("Hoga");

        code.setCaption("005930");
        query.performClick();
        assertTrue("no reply", StandIn.runUntil(() -> "삼성전자".equals(name.getCaption()), 20));
        assertEquals("삼성전자", name.getCaption());
        assertTrue(price.getCaption(), price.getCaption().contains("71") );
        assertEquals(71000f, curprice(book), 0);

        // an empty code requests nothing: the screen keeps the item
        code.setCaption("");
        query.performClick();
        StandIn.runUntil(() -> false, 2);
        assertEquals("삼성전자", name.getCaption());

        // a trade on the server reaches the order book through the registered real-time key
        assertTrue("no real-time update", StandIn.trade(server, "005930", 71500, () -> curprice(book) == 71500f));
        StandIn.runUntil(() -> false, 1);
        assertTrue(price.getCaption(), price.getCaption().contains("715"));

        // 1210 chosen again from the full menu while it shows: it asks again for its item (Form_OnRefresh) and
        // keeps real time
        StandIn.chooseFromMenu(main, "1210");
        assertTrue("no real-time update after 1210 chosen again", StandIn.trade(server, "005930", 72000, () -> curprice(book) == 72000f));
        StandIn.runUntil(() -> false, 1);
        assertEquals("72,000 rise 1,000 rise", shown(form, price) + " " + shown(form, change));
        // below the previous close (71,000): the fall colour
        assertTrue(StandIn.trade(server, "005930", 70500, () -> curprice(book) == 70500f));
        StandIn.runUntil(() -> false, 1);
        assertEquals("70,500 fall 500 fall", shown(form, price) + " " + shown(form, change));

        // an item code the server doesn't know: its message (DATA_MESSAGE) in the message bar, the item kept
        code.setCaption("999999");
        query.performClick();
        assertTrue("no message", StandIn.runUntil(() -> message() != null, 20));
        assertEquals("[00010]종목코드를 확인하십시오", message());
        assertEquals("삼성전자", name.getCaption());

        View root = activity.getWindow().getDecorView();
        StandIn.shot(root, "target/quote-screen.png");
        server.close();
    }

    private static float curprice(CtlHogaTable book) {
        try {
            Field f = CtlHogaTable.class.getDeclaredField("m_nCurprice");
            f.setAccessible(true);
            return f.getFloat(book);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A label's caption and the colour its text is drawn in: rise, fall, plain (colour keys 1, 2, 3) or the colour's hex. */
    static String shown(FormManager form, CtlLabel label) {
        try {
            Method m = CtlLabel.class.getDeclaredMethod("getDispForeColor");
            m.setAccessible(true);
            int c = (int) m.invoke(label);
            String name = c == form.getColor(1) ? "rise" : c == form.getColor(2) ? "fall" : c == form.getColor(3) ? "plain" : Integer.toHexString(c);
            return label.getDisplayCaption() + " " + name;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The message bar's text over the bottom menu, or null. */
    private static String message() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TextView text = popup == null ? null : popup.getContentView().findViewById(ViewIds2.popup_main_message_content);
        return text == null ? null : text.getText().toString();
    }
}
