package com.cyvera.mugsmart;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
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
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import newsserver.NewsServer;
import tradeserver.TradeServer;

/**
 * From the program's start, the news screen 5311 lists the news stand-in's articles
 * (stubs/newsserver), and a tap on a row opens its detail screen. Writes target/news-screen.png.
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
            StandIn.runUntil(() -> grid.getDataMgr().getSize() == 5, 20);
            assertEquals("예시경제", grid.getPropGridCell("caption", "bd_pub", 0));
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS); // a frame: the rows lay out
            shot(activity.getWindow().getDecorView(), "target/news-screen.png");

            form.setCtlProp("Grid0", "selectrow", "0");
            form.fireEvent("Grid0", "OnClickUp", "", "");
            // the detail screen opens as a popup and shows the article the stand-in sends
            StandIn.runUntil(() -> screens.getLastFormPopup() != null, 10);
            FormPopup popup = screens.getLastFormPopup();
            FormManager detail = popup.getFormManager();
            assertEquals("X08m5314", detail.getScreenFile());
            StandIn.runUntil(() -> "반도체 수출 석 달째 증가".equals(detail.getCtlProp("C0.LabelTitle", "caption")), 20);
            assertEquals("반도체 수출 석 달째 증가", detail.getCtlProp("C0.LabelTitle", "caption"));
            shot(popup, "target/news-detail.png");
        } finally {
            news.stop();
            server.close();
        }
    }

    private static void shot(View root, String file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
