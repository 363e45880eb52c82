package com.norsania.mi.ocr;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cyvera.corelib.shared.watch.WatchConstants;
import com.cyvera.corelib.shared.watch.WatchListManager;
import com.cyvera.corelib.shared.watch.WatchMix;
import com.cyvera.corelib.shared.watch.WatchMixManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The watch script's card calls: a card in the watch mix is in use, one outside it is not. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IntrScriptManagerTest {

    @Test
    public void aCardInTheWatchMixIsUsed() {
        Application app = RuntimeEnvironment.getApplication();
        WatchListManager.initInstance(app).load();
        WatchMixManager mix = WatchMixManager.initInstance(app);
        MemoRepository.initInstance(app);
        IntrScriptManager intr = IntrScriptManager.initInstance(app);
        mix.getWatchMix().add(new WatchMix(WatchConstants.Companion.getTYPECARD(), "card01", "시황", "", "", "", 0, false));

        assertTrue(intr.isUsedCard("card01"));
        assertFalse(intr.isUsedCard("card02"));
    }
}
