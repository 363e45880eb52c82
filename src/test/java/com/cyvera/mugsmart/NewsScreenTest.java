package com.cyvera.mugsmart;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.cyvera.corelib.control.CtlGrid;
import com.cyvera.corelib.form.FormManager;
import com.cyvera.corelib.view.FormPopup;
import com.norsania.mi.ocr.ScreenNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import newsserver.NewsServer;
import tradeserver.TradeServer;

/**
 * From the program's start, the news screen 5311 lists the news stand-in's articles
 * (stubs/newsserver), and a tap on a row opens its detail screen, whose buttons step through the
 * list and open the research report's PDF; 5315 lists the default item's English news; 5322
 * switches keywords. Writes target/news-screen.png, news-detail.png, news-report.png and news-5315.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class NewsScreenTest {

    @Test
    public void newsScreenListsTheArticlesAndOpensOne() throws Exception {
        TradeServer server = StandIn.start(new File("src/main/assets"));
        NewsServer news = new NewsServer(443);
        try {
            MugSmartActivity activity = Robolectric.buildActivity(MugSmartActivity.class).setup().get();
            StandIn.runUntil(() -> activity.getMainView() != null, 120);
            ScreenNavigator screens = activity.getMainView().getViewManager();
            screens.openScreen("5311", "", null, true);
            FormManager form = screens.getFormView().getCurrView().getFormManager();
            CtlGrid grid = (CtlGrid) form.getControlObject("Grid0");
            StandIn.runUntil(() -> grid.getDataMgr().getSize() == 8, 20);
            assertEquals("예시경제", grid.getPropGridCell("caption", "bd_pub", 0));
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS); // a frame: the rows lay out
            StandIn.shot(activity.getWindow().getDecorView(), "target/news-screen.png");

            form.setCtlProp("Grid0", "selectrow", "0");
            form.fireEvent("Grid0", "OnClickUp", "", "");
            // the detail screen opens as a popup and shows the article the stand-in sends
            StandIn.runUntil(() -> screens.getLastFormPopup() != null, 10);
            FormPopup popup = screens.getLastFormPopup();
            FormManager detail = popup.getFormManager();
            assertEquals("X08m5314", detail.getScreenFile());
            StandIn.runUntil(() -> "반도체 수출 석 달째 증가".equals(detail.getCtlProp("C0.LabelTitle", "caption")), 20);
            assertEquals("반도체 수출 석 달째 증가", detail.getCtlProp("C0.LabelTitle", "caption"));
            StandIn.shot(popup, "target/news-detail.png");
            // the detail's buttons: next and previous article of the list, summary
            ((View) detail.getControlObject("C0.ButtonNext")).performClick();
            StandIn.runUntil(() -> "기준금리 동결".equals(detail.getCtlProp("C0.LabelTitle", "caption")), 20);
            assertEquals("기준금리 동결", detail.getCtlProp("C0.LabelTitle", "caption"));
            ((View) detail.getControlObject("C0.ButtonPrev")).performClick();
            StandIn.runUntil(() -> "반도체 수출 석 달째 증가".equals(detail.getCtlProp("C0.LabelTitle", "caption")), 20);
            assertEquals("반도체 수출 석 달째 증가", detail.getCtlProp("C0.LabelTitle", "caption"));
            ((View) detail.getControlObject("C0.ButtonSum")).performClick();
            assertEquals("요약 보기 -", detail.getCtlProp("C0.ButtonSum", "caption"));
            popup.getFormManager().closeForm();
            // a research report (row 3) opens with its PDF button, which opens the document
            form.setCtlProp("Grid0", "selectrow", "3");
            form.fireEvent("Grid0", "OnClickUp", "", "");
            StandIn.runUntil(() -> screens.getLastFormPopup() != null && screens.getLastFormPopup() != popup, 10);
            FormManager report = screens.getLastFormPopup().getFormManager();
            StandIn.runUntil(() -> "n4.pdf".equals(report.getCtlProp("C0.ButtonPdf", "caption")), 20);
            StandIn.shot(screens.getLastFormPopup(), "target/news-report.png");
            ((View) report.getControlObject("C0.ButtonPdf")).performClick();
            Intent pdf = shadowOf(activity).getNextStartedActivity();
            assertEquals("https://api.ddi.deepsearch.com/articles/n4.pdf", pdf.getDataString());
            report.closeForm();
            ShadowLooper.idleMainLooper();

            // 5315 asks for the English news of the default item (005940)
            screens.openScreen("5315", "", null, true);
            FormManager overseas = screens.getFormView().getCurrView().getFormManager();
            CtlGrid english = (CtlGrid) overseas.getControlObject("Grid0");
            StandIn.runUntil(() -> english.getDataMgr().getSize() == 2, 20);
            assertEquals("NH투자증권, 분기 최대 이익", english.getPropGridCell("caption", "bd_title", 0));
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            StandIn.shot(activity.getWindow().getDecorView(), "target/news-5315.png");

            // 5322 switches from its first keyword to another (the data card's layout settles)
            screens.openScreen("5322", "", null, true);
            FormManager topic = screens.getFormView().getCurrView().getFormManager();
            StandIn.runUntil(() -> "반도체".equals(topic.getCtlProp("HList0", "currentvalue")), 20);
            topic.setCtlProp("HList0", "currentvalue", "금리");
            topic.fireEvent("HList0", "OnSelected", "", "");
            StandIn.runUntil(() -> false, 2);
            assertEquals("금리", topic.getCtlProp("HList0", "currentvalue"));

        } finally {
            news.stop();
            server.close();
        }
    }

}
