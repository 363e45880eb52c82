package com.cyvera.mugsmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvera.corelib.control.CtlGrid;
import com.cyvera.corelib.form.FormManager;
import com.cyvera.mainlib.WMSmartBaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.concurrent.TimeUnit;

import newsserver.NewsServer;
import tradeserver.TradeServer;

/**
 * The program's start as Android runs it: the application class, then the launcher activity
 * named in the manifest, with the stand-in trading server (stubs/tradeserver) serving
 * src/main/assets: the app connects, opens the secure channel, updates its files and opens the
 * main screen; the start screen, news home 5310, shows the news stand-in's (stubs/newsserver)
 * articles and trending topics. Prints the first screen's view tree and writes target/first-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class FirstScreenTest {

    @Test
    public void launcherShowsItsFirstScreen() throws Exception {
        TradeServer server = StandIn.start(new File("src/main/assets"));
        NewsServer news = new NewsServer(443);
        MugSmartActivity activity = Robolectric.buildActivity(MugSmartActivity.class).setup().get();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();

        // After the update the launcher goes on to the main screen in the base view.
        StandIn.runUntil(() -> activity.getMainView() != null, 120);
        FormManager home = activity.getMainView().getViewManager().getFormView().getCurrView().getFormManager();
        CtlGrid articles = (CtlGrid) home.getControlObject("C5.InterestGrid");
        CtlGrid topics = (CtlGrid) home.getControlObject("C6.IssueGrid");
        StandIn.runUntil(() -> articles.getDataMgr().getSize() > 0
                && !topics.getPropGridCell("caption", "bd_title", 0).isEmpty(), 20);
        news.stop();
        server.close();
        // the stand-in's news articles and its economy topics, in its order
        assertEquals("반도체 수출 석 달째 증가", articles.getPropGridCell("caption", "bd_title", 0));
        assertEquals("기준금리", topics.getPropGridCell("caption", "bd_title", 1));
        org.robolectric.shadows.ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS); // a frame: the rows lay out
        assertSame(activity, WMSmartBaseActivity.getInstance());
        assertNotNull(activity.getMainView());
        assertSame(activity.getBaseView(), activity.getMainView().getParent());
        // a first start opens the start screen that the history file the update delivers names
        assertEquals("5310", activity.getMainView().getViewManager().getCurrentMenu().m_strScreenNo);
        View root = activity.getWindow().getDecorView();
        print(root, "");

        StandIn.shot(root, "target/first-screen.png");
    }

    private static void print(View view, String indent) {
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + " " + view.getWidth() + "x" + view.getHeight()
                + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)") + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
