package com.cyvera.mugsmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvera.corelib.control.CtlChange;
import com.cyvera.corelib.control.CtlChkButton;
import com.cyvera.corelib.control.CtlGrid;
import com.cyvera.corelib.control.CtlHorzList;
import com.cyvera.corelib.control.CtlRadio;
import com.cyvera.corelib.control.CtlTable;
import com.cyvera.corelib.control.DataCard.CardLayout;
import com.cyvera.corelib.form.FormManager;
import com.cyvera.corelib.form.WaittingPopup;
import com.cyvera.corelib.shared.watch.WatchListManager;
import com.cyvera.corelib.view.FormPopup;
import com.google.gson.Gson;
import com.norsania.mi.ocr.NewsRequester;
import com.norsania.mi.ocr.ScreenNavigator;
import com.norsania.mi.ocr.SportsNewsModels;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import newsserver.NewsServer;
import tradeserver.TradeServer;

/**
 * From the program's start: the start screen's trending topic lists its articles as cards (5321), and
 * a card opens its detail; the news screen 5311 lists the news stand-in's articles
 * (stubs/newsserver), and a tap on a row opens its detail screen (an answer with no article leaves it
 * as it is), whose buttons step through the list and open the research report's PDF; 5315 lists the
 * default item's English news; 5322 lists a
 * keyword's related stocks with the trade stand-in's prices, a card's button opens that stock's
 * articles on the keyword (5323), whose button opens the stock's current price 1210. Writes
 * target/news-5321.png, news-screen.png, news-detail.png, news-report.png, news-5315.png,
 * news-5322.png and news-5323.png. Steps too for 5311's categories, 5313's watch-group news, 5320's
 * topics and keyword buttons and 5314's quote panel and keyword history, writing news-5313.png, news-5320.png,
 * news-5320-keyword.png, news-5314-quote.png and news-5314.png.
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
            // the start screen 5310: a tap on the trending topic 반도체 수출 lists its articles (5321) as cards
            FormManager home = screens.getFormView().getCurrView().getFormManager();
            CtlGrid trending = (CtlGrid) home.getControlObject("C6.IssueGrid");
            StandIn.runUntil(() -> "반도체 수출".equals(trending.getPropGridCell("caption", "bd_title", 0)), 20);
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            StandIn.tap(activity, trending); // its first row
            StandIn.runUntil(() -> screens.getLastFormPopup() != null, 10);
            FormPopup topicPopup = screens.getLastFormPopup();
            FormManager topicList = topicPopup.getFormManager();
            assertEquals("X53m5321", topicList.getScreenFile());
            StandIn.runUntil(() -> cards(topicList).size() == 1, 20);
            assertEquals("반도체 수출", topicList.getCtlProp("C0.LabelTopic", "caption"));
            assertEquals("반도체 수출 석 달째 증가 예시경제 2026/12/14  09:10:00",
                    shows(cards(topicList).get(0), "LabelTitle", "LabelPub", "LabelTime"));
            StandIn.shot(topicPopup, "target/news-5321.png");
            StandIn.tap(activity, cards(topicList).get(0));
            StandIn.runUntil(() -> screens.getLastFormPopup() != topicPopup, 10);
            FormManager topicArticle = screens.getLastFormPopup().getFormManager();
            assertEquals("X08m5314", topicArticle.getScreenFile());
            StandIn.runUntil(() -> "반도체 수출 석 달째 증가".equals(topicArticle.getCtlProp("C0.LabelTitle", "caption")), 20);
            assertEquals("반도체 수출 석 달째 증가", topicArticle.getCtlProp("C0.LabelTitle", "caption"));
            topicArticle.closeForm();
            topicList.closeForm();
            ShadowLooper.idleMainLooper();

            screens.openScreen("5311", "", null, true);
            FormManager form = screens.getFormView().getCurrView().getFormManager();
            CtlGrid grid = (CtlGrid) form.getControlObject("Grid0");
            StandIn.runUntil(() -> grid.getDataMgr().getSize() == 8, 20);
            assertEquals("예시경제", grid.getPropGridCell("caption", "bd_pub", 0));
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS); // a frame: the rows lay out
            StandIn.shot(activity.getWindow().getDecorView(), "target/news-screen.png");
            // the category 공시 lists the stand-in's disclosure alone, 전체 all again
            StandIn.tap(activity, StandIn.find(form.getLayout(), CtlRadio.class, r -> "공시".contentEquals(r.getText())));
            StandIn.runUntil(() -> grid.getDataMgr().getSize() == 1, 20);
            assertEquals("삼성전자 분기 배당 결정", grid.getPropGridCell("caption", "bd_title", 0));
            StandIn.tap(activity, StandIn.find(form.getLayout(), CtlRadio.class, r -> "전체".contentEquals(r.getText())));
            StandIn.runUntil(() -> grid.getDataMgr().getSize() == 8, 20);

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
            // a successful answer with no article (an item the server no longer has) leaves the article on show
            ((NewsRequester.NewsCallback) detail).onNewsRequestCompleted(true, SportsNewsModels.NEWS_CONTENT, false,
                    new Gson().fromJson("{\"data\":{\"docs\":[]}}", SportsNewsModels.SearchResponse.class));
            assertEquals("반도체 수출 석 달째 증가", detail.getCtlProp("C0.LabelTitle", "caption"));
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
            // the last row's detail: 다음 has no next article, 이전 then shows the row before it
            form.setCtlProp("Grid0", "selectrow", "7");
            form.fireEvent("Grid0", "OnClickUp", "", "");
            StandIn.runUntil(() -> screens.getLastFormPopup() != null && screens.getLastFormPopup().getFormManager() != report, 10);
            FormManager last = screens.getLastFormPopup().getFormManager();
            StandIn.runUntil(() -> "삼성전자, 반도체 강세 주도".equals(last.getCtlProp("C0.LabelTitle", "caption")), 20);
            ((View) last.getControlObject("C0.ButtonNext")).performClick();
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            ((View) last.getControlObject("C0.ButtonPrev")).performClick();
            StandIn.runUntil(() -> "NH투자증권, 배당 상향".equals(last.getCtlProp("C0.LabelTitle", "caption")), 20);
            assertEquals("NH투자증권, 배당 상향", last.getCtlProp("C0.LabelTitle", "caption"));
            last.closeForm();
            ShadowLooper.idleMainLooper();

            // 5315 asks for the English news of the default item (005940)
            screens.openScreen("5315", "", null, true);
            FormManager overseas = screens.getFormView().getCurrView().getFormManager();
            CtlGrid english = (CtlGrid) overseas.getControlObject("Grid0");
            StandIn.runUntil(() -> english.getDataMgr().getSize() == 2, 20);
            assertEquals("NH투자증권, 분기 최대 이익", english.getPropGridCell("caption", "bd_title", 0));
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            StandIn.shot(activity.getWindow().getDecorView(), "target/news-5315.png");

            // 5322: the keyword 반도체's related stocks, each card with the trade stand-in's price
            screens.openScreen("5322", "", null, true);
            FormManager related = screens.getFormView().getCurrView().getFormManager();
            CtlHorzList keywords = (CtlHorzList) related.getControlObject("HList0");
            StandIn.runUntil(() -> "연관종목(2)".equals(related.getCtlProp("C0.Label0", "caption")) && cards(related).size() == 2, 20);
            assertEquals("반도체", related.getCtlProp("HList0", "currentvalue"));
            assertEquals("연관종목(2)", related.getCtlProp("C0.Label0", "caption"));
            assertEquals("삼성전자 71,000 005930 KOSPI", shows(cards(related).get(0), "LabelName", "LabelPrice", "LabelCode", "LabelMarket"));
            assertEquals("SK하이닉스 182,000 000660 KOSPI", shows(cards(related).get(1), "LabelName", "LabelPrice", "LabelCode", "LabelMarket"));
            StandIn.shot(activity.getWindow().getDecorView(), "target/news-5322.png");
            // a tap on 금리, whose articles name no company
            StandIn.tap(activity, StandIn.find(keywords, TextView.class, t -> "금리".contentEquals(t.getText())));
            StandIn.runUntil(() -> "연관종목(0)".equals(related.getCtlProp("C0.Label0", "caption")), 20);
            assertEquals("연관 종목이 없습니다.", ShadowToast.getTextOfLatestToast());
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            assertEquals(0, cards(related).size());
            // back on 반도체, the 삼성전자 card's button opens 5323: that stock's articles on the keyword
            StandIn.tap(activity, StandIn.find(keywords, TextView.class, t -> "반도체".contentEquals(t.getText())));
            StandIn.runUntil(() -> cards(related).size() == 2, 20);
            ((View) cards(related).get(0).getControl("Button0")).performClick();
            StandIn.runUntil(() -> screens.getLastFormPopup() != null, 10);
            FormPopup stockNews = screens.getLastFormPopup();
            FormManager codeNews = stockNews.getFormManager();
            assertEquals("X53m5323", codeNews.getScreenFile());
            assertEquals("삼성전자", codeNews.getCtlProp("C0.LabelTopic", "caption"));
            StandIn.runUntil(() -> cards(codeNews).size() == 1, 20);
            assertEquals("반도체 수출 석 달째 증가 예시경제 2026/12/14  09:10:00",
                    shows(cards(codeNews).get(0), "LabelTitle", "LabelPub", "LabelTime"));
            StandIn.shot(stockNews, "target/news-5323.png");
            StandIn.tap(activity, cards(codeNews).get(0));
            StandIn.runUntil(() -> screens.getLastFormPopup() != stockNews, 10);
            FormManager article = screens.getLastFormPopup().getFormManager();
            assertEquals("X08m5314", article.getScreenFile());
            StandIn.runUntil(() -> "반도체 수출 석 달째 증가".equals(article.getCtlProp("C0.LabelTitle", "caption")), 20);
            assertEquals("반도체 수출 석 달째 증가", article.getCtlProp("C0.LabelTitle", "caption"));
            article.closeForm();
            ShadowLooper.idleMainLooper();
            // 5323's button opens the stock's current price 1210
            ((View) codeNews.getControlObject("C0.Button0")).performClick();
            StandIn.runUntil(() -> "X21m1210".equals(screens.getFormView().getCurrView().getFormManager().getScreenFile()), 10);
            FormManager quote = screens.getFormView().getCurrView().getFormManager();
            assertEquals("X21m1210", quote.getScreenFile());
            StandIn.runUntil(() -> "삼성전자".equals(quote.getCtlProp("LblName", "caption")), 20);
            assertEquals("삼성전자", quote.getCtlProp("LblName", "caption"));
            watchGroupNews(activity, screens);
            topics(activity, screens);
            searchHistory(activity, screens, server);
        } finally {
            news.stop();
            server.close();
        }
    }

    /** 5313 lists the watch groups, and choosing 관심그룹2 lists its item's news (000660: 반도체 수출). */
    private static void watchGroupNews(MugSmartActivity activity, ScreenNavigator screens) throws Exception {
        WatchListManager.get().addItems("00", new ArrayList<>(Arrays.asList("005930")), -1);
        WatchListManager.get().addItems("01", new ArrayList<>(Arrays.asList("000660")), -1);
        screens.openScreen("5313", "", null, true);
        FormManager form = screens.getFormView().getCurrView().getFormManager();
        CtlHorzList groups = (CtlHorzList) form.getControlObject("HLInterestGroup");
        CtlGrid grid = (CtlGrid) form.getControlObject("Grid0");
        StandIn.runUntil(() -> grid.getDataMgr().getSize() == 3, 20); // 005930's: n1, n3, e3
        assertEquals("00`관심그룹1 01`관심그룹2", groups.getData(0) + " " + groups.getData(1));
        StandIn.tap(activity, StandIn.find(groups, TextView.class, t -> "관심그룹2".contentEquals(t.getText())));
        StandIn.runUntil(() -> grid.getDataMgr().getSize() == 1, 20);
        assertEquals("반도체 수출 석 달째 증가", grid.getPropGridCell("caption", "bd_title", 0));
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        StandIn.shot(activity.getWindow().getDecorView(), "target/news-5313.png");
    }

    /** 5320 opens on 주요 with the ranked topics and the keywords; 경제 lists its own; a keyword opens 5314 on it, its item field out of sight (news-5320-keyword.png); a row opens its topic list. */
    private static void topics(MugSmartActivity activity, ScreenNavigator screens) throws Exception {
        screens.openScreen("5320", "", null, true);
        FormManager form = screens.getFormView().getCurrView().getFormManager();
        CtlTable table = (CtlTable) form.getControlObject("Table0");
        StandIn.runUntil(() -> "미국 증시".equals(table.getCellValue(2, 2)), 20);
        assertEquals("주요 01 반도체 수출 02 기준금리 03 미국 증시 반도체 금리", form.getCtlProp("HList0", "currentvalue")
                + " " + table.getCellValue(0, 1) + " " + table.getCellValue(0, 2) + " " + table.getCellValue(1, 1) + " " + table.getCellValue(1, 2)
                + " " + table.getCellValue(2, 1) + " " + table.getCellValue(2, 2)
                + " " + form.getCtlProp("C0.Button0", "caption") + " " + form.getCtlProp("C0.Button1", "caption"));
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        StandIn.shot(activity.getWindow().getDecorView(), "target/news-5320.png");
        StandIn.tap(activity, StandIn.find((View) form.getControlObject("HList0"), TextView.class, t -> "경제".contentEquals(t.getText())));
        StandIn.runUntil(() -> "기준금리".equals(table.getCellValue(1, 2)), 20);
        assertEquals("", table.getCellValue(2, 2)); // 미국 증시 is world's
        // a keyword button opens the news search 5314 as a popup on its keyword; one with none does nothing
        StandIn.tap(activity, form.getControlObject("C0.Button2"));
        assertNull(screens.getLastFormPopup());
        StandIn.tap(activity, form.getControlObject("C0.Button0"));
        StandIn.runUntil(() -> screens.getLastFormPopup() != null, 10);
        FormManager search = screens.getLastFormPopup().getFormManager();
        CtlGrid found = (CtlGrid) search.getControlObject("C2.Grid0");
        StandIn.runUntil(() -> "반도체 수출 석 달째 증가".equals(found.getPropGridCell("caption", "bd_title", 0)), 20);
        assertEquals("X53m5314 반도체 1 반도체 수출 석 달째 증가", search.getScreenFile() + " " + search.getCtlProp("C0.EditKeyword", "caption")
                + " " + found.getDataMgr().getSize() + " " + found.getPropGridCell("caption", "bd_title", 0));
        assertFalse("item field shown", ((View) search.getControlObject("ItemCode0")).isShown()); // the quote's code, out of sight
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        StandIn.shot(screens.getLastFormPopup(), "target/news-5320-keyword.png");
        search.closeForm();
        ShadowLooper.idleMainLooper();
        // a tap on the first row opens its topic's articles
        long t = SystemClock.uptimeMillis();
        table.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, table.getWidth() / 2f, table.getHeight() / 10f, 0));
        table.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, table.getWidth() / 2f, table.getHeight() / 10f, 0));
        StandIn.runUntil(() -> screens.getLastFormPopup() != null, 10);
        FormManager list = screens.getLastFormPopup().getFormManager();
        assertEquals("X53m5321", list.getScreenFile());
        StandIn.runUntil(() -> "반도체 수출".equals(list.getCtlProp("C0.LabelTopic", "caption")), 20);
        assertEquals("반도체 수출", list.getCtlProp("C0.LabelTopic", "caption"));
    }

    /**
     * 5314 searches the box's text, a stock's with its quote in the panel (a trade moves it, in the rise colour); opened
     * again it lists the keywords: a row searches again, 삭제 and 전체삭제 remove them.
     */
    private static void searchHistory(MugSmartActivity activity, ScreenNavigator screens, TradeServer server) throws Exception {
        screens.getLastFormPopup().getFormManager().closeForm(); // 5320's topic list
        screens.openScreen("5314", "", null, true);
        FormManager form = screens.getFormView().getCurrView().getFormManager();
        CtlGrid grid = (CtlGrid) form.getControlObject("C2.Grid0");
        ((TextView) form.getControlObject("C0.EditKeyword")).setText("삼성전자");
        StandIn.tap(activity, form.getControlObject("C0.Button0"));
        StandIn.runUntil(() -> grid.getDataMgr().getSize() == 3, 20);
        assertEquals(3, grid.getDataMgr().getSize());
        CtlChange price = (CtlChange) form.getControlObject("C0.C1.Change0");
        View quote = (View) form.getControlObject("C0.C1");
        StandIn.runUntil(() -> "71,000".equals(price.getDisplayCaption()), 20);
        assertEquals("71,000 " + form.getColor(3), price.getDisplayCaption() + " " + ((ColorDrawable) quote.getBackground()).getColor());
        StandIn.trade(server, "005930", 71500, () -> "71,500".equals(price.getDisplayCaption()));
        assertEquals("71,500 " + form.getColor(1), price.getDisplayCaption() + " " + ((ColorDrawable) quote.getBackground()).getColor());
        StandIn.shot((View) form.getControlObject("C0"), "target/news-5314-quote.png");
        ((TextView) form.getControlObject("C0.EditKeyword")).setText("금리");
        StandIn.tap(activity, form.getControlObject("C0.Button0"));
        StandIn.runUntil(() -> grid.getDataMgr().getSize() == 1, 20);
        assertEquals("기준금리 동결", grid.getPropGridCell("caption", "bd_title", 0));
        screens.openScreen("5311", "", null, true);
        screens.openScreen("5314", "", null, true); // opened with an empty box: the searched keywords
        FormManager again = screens.getFormView().getCurrView().getFormManager();
        CtlGrid rows = (CtlGrid) again.getControlObject("C2.Grid0"), keywords = (CtlGrid) again.getControlObject("GridKList");
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals("금리 삼성전자 반도체", keywords.getPropGridCell("caption", "bd_keyword", 0) + " " + keywords.getPropGridCell("caption", "bd_keyword", 1)
                + " " + keywords.getPropGridCell("caption", "bd_keyword", 2)); // 반도체 from 5320's keyword button
        StandIn.tap(activity, StandIn.find(keywords, TextView.class, t -> "삼성전자".contentEquals(t.getText())));
        StandIn.runUntil(() -> rows.getDataMgr().getSize() == 3, 20);
        assertEquals("삼성전자 3", again.getCtlProp("C0.EditKeyword", "caption") + " " + rows.getDataMgr().getSize());
        StandIn.tap(activity, again.getControlObject("C0.EditKeyword")); // the list again, 삼성전자 first
        StandIn.runUntil(() -> StandIn.find(activity.getWindow().getDecorView(), WaittingPopup.class) == null, 20); // its search's spinner
        StandIn.tap(activity, StandIn.find(keywords, TextView.class, t -> "삭제".contentEquals(t.getText())));
        assertEquals("2 금리", keywords.getDataMgr().getSize() + " " + keywords.getPropGridCell("caption", "bd_keyword", 0));
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        StandIn.shot(activity.getWindow().getDecorView(), "target/news-5314.png");
        assertEquals("삭제", StandIn.find(keywords, CtlChkButton.class, View::isShown).getText().toString()); // the row in the deleted one's place
        StandIn.tap(activity, StandIn.find(keywords, TextView.class, t -> "전체삭제".contentEquals(t.getText())));
        assertEquals(0, keywords.getDataMgr().getSize());
        // a word no article holds: the list empties rather than keep 삼성전자's articles
        ((TextView) again.getControlObject("C0.EditKeyword")).setText("없는낱말");
        StandIn.tap(activity, again.getControlObject("C0.Button0"));
        StandIn.runUntil(() -> rows.getDataMgr().getSize() == 0, 20);
        assertEquals(0, rows.getDataMgr().getSize());
    }

    /** The cards a form shows: its data card's card views on screen. */
    private static List<CardLayout> cards(FormManager form) {
        List<CardLayout> shown = new ArrayList<>();
        collect(form.getLayout(), shown);
        return shown;
    }

    private static void collect(View v, List<CardLayout> shown) {
        if (v instanceof CardLayout && v.isShown())
            shown.add((CardLayout) v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            collect(((ViewGroup) v).getChildAt(i), shown);
    }

    /** The text a card shows in its cells, space-separated. */
    private static String shows(CardLayout card, String... cells) {
        StringBuilder text = new StringBuilder();
        for (String cell : cells)
            text.append(text.length() > 0 ? " " : "").append(((TextView) card.getControl(cell)).getText().toString().trim());
        return text.toString();
    }

}
