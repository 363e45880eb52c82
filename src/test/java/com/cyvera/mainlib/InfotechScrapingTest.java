package com.cyvera.mainlib;

import static org.junit.Assert.assertEquals;

import com.cyvera.mugsmart.ScriptForm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A form's GM:GetInfotechScraping from the program's start: the scraping engine's stand-in learns no agency host,
 * the engine's run ends in its network failure, and the form's OnInfotechScraping hears the scraping error.
 */
@RunWith(RobolectricTestRunner.class)
public class InfotechScrapingTest {

    @Test
    public void theEnginesFailureReachesTheForm() throws Exception {
        ScriptForm f = ScriptForm.open("T9401", "function Go_OnClick()\n"
                + "  GM:GetInfotechScraping({orgCd = 'nhis', svcCd = 'B0001'})\n"
                + "end\n"
                + "function Form_OnInfotechScraping(kind, code, message)\n"
                + "  Msg.caption = kind .. '|' .. code .. '|' .. message\n"
                + "end");
        f.tap();
        String[] answer = f.msgAfter("-", 60).split("\\|");
        assertEquals("ScrapingError", answer[0]);
        assertEquals("99999", answer[1]);
        assertEquals("[ENGINE-N23]", answer[2].substring(0, 12));
    }
}
