package com.norsania.mi.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import newsserver.NewsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The news list as the stock news screen asks for it (NewsRequester.requestNews with the stock's
 * "KRX:" keyword) and an article as the detail screen opens it (requestContent), over https from
 * the news service's fixed host, which the run's hosts file and trust store point at the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewsRequesterTest {
    private final List<Object[]> results = new ArrayList<>();

    private Object[] next(int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (results.size() < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return results.get(count - 1);
    }

    @Test
    public void stockNewsListAndItsArticle() throws Exception {
        NewsServer server = new NewsServer(443);
        try {
            NewsRequester.cleanInstance();
            NewsRequester requester = NewsRequester.getInstance((ok, req, isNext, body) -> results.add(new Object[] {ok, req, isNext, body}));
            requester.requestNews(SportsNewsModels.CAT_ALL, "KRX:005930", 1);
            Object[] list = next(1);
            assertEquals(true, list[0]);
            assertEquals(SportsNewsModels.NEWS_SEARCH, list[1]);
            assertEquals(false, list[2]);
            SportsNewsModels.SearchResponse rsp = (SportsNewsModels.SearchResponse) list[3];
            assertEquals("200", rsp.serverCode);
            assertEquals(1, rsp.data.last_page);
            assertEquals(2, rsp.data.docs.size());
            assertEquals("반도체 수출 석 달째 증가", rsp.data.docs.get(0).title);
            assertEquals("삼성전자 분기 배당 결정", rsp.data.docs.get(1).title);

            // The list's row keeps category, section and uid; the detail screen asks with them.
            SportsNewsModels.NewsArticle row = rsp.data.docs.get(1);
            requester.requestContent(row.category, row.section, row.uid);
            Object[] article = next(2);
            assertEquals(true, article[0]);
            assertEquals(SportsNewsModels.NEWS_CONTENT, article[1]);
            SportsNewsModels.NewsArticle doc = ((SportsNewsModels.SearchResponse) article[3]).data.docs.get(0);
            assertEquals("삼성전자가 분기 배당을 결정했다.", doc.content);
            assertEquals("KRX:005930", doc.securities.get(0).symbol);

            // An article the service doesn't have comes back as a failure with the HTTP code.
            requester.requestContent("news", "economy", "none");
            Object[] missing = next(3);
            assertFalse((Boolean) missing[0]);
            assertTrue(((String) missing[3]).startsWith("code=[404]"));
        } finally {
            server.stop();
        }
    }
}
