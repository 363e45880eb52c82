package com.cyvera.mugsmart;

import static org.junit.Assert.assertEquals;

import com.cyvera.mainlib.view.MainView;
import com.norsania.mi.ocr.MenuManager;
import com.norsania.mi.ocr.MenuNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import tradeserver.TradeServer;

/**
 * From the program's start: each screen of the main menu opens through the main view's navigation, and its form
 * builds its controls and runs its init (no loadForm or makeControl exception in the log).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class MenuScreensTest {

    /** Screens whose init fails outside their forms (see README): 5315, 9240. */
    private static final List<String> OUTSIDE = Arrays.asList("5315", "9240");

    @Test
    public void eachMenuScreenOpensWithItsForm() throws Exception {
        TradeServer server = StandIn.start(new File("src/main/assets"));
        MugSmartActivity activity = Robolectric.buildActivity(MugSmartActivity.class).setup().get();
        StandIn.runUntil(() -> activity.getMainView() != null, 120);
        server.close();
        MainView main = activity.getMainView();
        List<String> broken = new ArrayList<>();
        for (Map.Entry<String, MenuNode> e : new TreeMap<>(MenuManager.getInstance().getMainMenuInfo()).entrySet()) {
            if (e.getValue().m_infoMenu.isGroupMenu() || OUTSIDE.contains(e.getKey()))
                continue;
            int before = ShadowLog.getLogs().size();
            main.openScreen(e.getKey());
            ShadowLooper.idleMainLooper();
            assertEquals(e.getKey(), main.getViewManager().getCurrentMenu().m_strScreenNo);
            for (ShadowLog.LogItem item : ShadowLog.getLogs().subList(before, ShadowLog.getLogs().size()))
                if (item.msg != null && item.msg.matches("(?s)=== (loadForm|makeControl) Exception.*"))
                    broken.add(e.getKey() + " " + item.msg);
        }
        assertEquals(new ArrayList<String>(), broken);
    }
}
