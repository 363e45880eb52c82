package com.cyvera.mainlib;

import static org.junit.Assert.assertEquals;

import android.view.WindowManager;

import com.cyvera.mugsmart.ScriptForm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A form's GM:SetScreenCapture from the program's start: false marks the main window secure, so no capture is
 * taken; true lets captures be taken again.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenCaptureTest {

    @Test
    public void trueAllowsCaptureAndFalseBlocksIt() throws Exception {
        ScriptForm f = ScriptForm.open("T9403", "function Go_OnClick()\n"
                + "  GM:SetScreenCapture(Msg.caption ~= '-')\n"
                + "  Msg.caption = 'set'\n"
                + "end");
        f.tap();
        assertEquals(WindowManager.LayoutParams.FLAG_SECURE,
                f.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
        f.tap();
        assertEquals(0, f.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
    }
}
