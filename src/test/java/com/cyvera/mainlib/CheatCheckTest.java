package com.cyvera.mainlib;

import static org.junit.Assert.assertEquals;

import com.cyvera.mugsmart.ScriptForm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import cheatserver.CheatCheckServer;

/**
 * A form's GM:CheckTheCheat from the program's start, against the fraud-report service's stand-in at the shipped
 * settings: 'Y' for a reported account, 'N' for another; "" while the service can't be reached.
 */
@RunWith(RobolectricTestRunner.class)
public class CheatCheckTest {

    @Test
    public void aReportedAccountIsCautioned() throws Exception {
        CheatCheckServer service = new CheatCheckServer(new File("src/main/assets/system/appconfig.dat"));
        ScriptForm f;
        try {
            f = ScriptForm.open("T9402", "function Go_OnClick()\n"
                    + "  Msg.caption = GM:CheckTheCheat('account', '302-1234-5678-91') .. GM:CheckTheCheat('account', '302-1234-5678-90')\n"
                    + "end");
            f.tap();
            assertEquals("YN", f.msgAfter("-", 10));
        } finally {
            service.stop();
        }
        // with the service out of reach, no caution
        f.tap();
        assertEquals("", f.msgAfter("YN", 10));
    }
}
