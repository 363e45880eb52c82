package com.cyvera.mugsmart;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.cyvera.corelib.control.CtlLabel;
import com.cyvera.corelib.form.FormLoader;
import com.cyvera.corelib.form.FormManager;
import com.cyvera.corelib.view.FormPopup;
import com.cyvera.mainlib.view.MainView;
import com.norsania.mi.ocr.StorageManager;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import tradeserver.TradeServer;

/**
 * The harness's form for a command test: the program is started against the stand-in trading server, then a popup
 * form with a label "Msg" and a button "Go" and the given Lua (or the given form, openForm) is opened from the main
 * view; tap() taps the button.
 */
public final class ScriptForm {

    public final MugSmartActivity activity;
    public final FormManager form;

    private ScriptForm(MugSmartActivity activity, FormManager form) {
        this.activity = activity;
        this.form = form;
    }

    public static ScriptForm open(String name, String script) throws Exception {
        return openForm(name, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<ROOT>\n <MAP_INFO formclass=\"\"/>\n"
                    + " <FORM_INFO name=\"" + name + "\" ly_vert=\"0,0,540,900,1\"/>\n <CONTROL_INFO>\n"
                    + "  <LABEL name=\"Msg\" left=\"10\" top=\"10\" width=\"500\" height=\"40\" visible=\"1\" bgcolor=\"0:255255255\" fgcolor=\"0:000000000\" fontsize=\"10\" caption=\"-\"/>\n"
                    + "  <BUTTON name=\"Go\" left=\"10\" top=\"60\" width=\"300\" height=\"60\" visible=\"1\" bgcolor=\"0:000096192\" fgcolor=\"0:255255255\" fontsize=\"10\" caption=\"Go\"/>\n"
                    + " </CONTROL_INFO>\n <SCRIPT_INFO><![CDATA[\n" + script + "\n]]></SCRIPT_INFO>\n</ROOT>\n");
    }

    /** As open, with the whole form given. */
    public static ScriptForm openForm(String name, String xmf) throws Exception {
        TradeServer server = StandIn.start(new File("src/main/assets"));
        MugSmartActivity activity = Robolectric.buildActivity(MugSmartActivity.class).setup().get();
        StandIn.runUntil(() -> activity.getMainView() != null, 120);
        server.close();
        return new ScriptForm(activity, openPopup(name, xmf));
    }

    /** The given form saved as a screen file and opened as a popup over the running program's main view. */
    public static FormManager openPopup(String name, String xmf) throws Exception {
        File file = new File(StorageManager.PKG_DEFAULT_UPDATE_SDPATH + FormLoader.FORM_FILE_FOLDER + name + ".xmf");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(xmf.getBytes(StandardCharsets.UTF_8));
        }
        FormPopup popup = MainView.getInstance().getViewManager().openPopup(name, "", null);
        assertNotNull(popup);
        shadowOf(Looper.getMainLooper()).idle();
        return popup.getFormManager();
    }

    public void tap() {
        ((View) form.getControlObject("Go")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The label's caption once it changes from start, waiting up to the seconds. */
    public String msgAfter(String start, int seconds) throws InterruptedException {
        CtlLabel msg = (CtlLabel) form.getControlObject("Msg");
        StandIn.runUntil(() -> !start.equals(msg.getCaption()), seconds);
        return msg.getCaption();
    }
}
