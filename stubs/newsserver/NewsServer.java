/*
 * Stand-in for the news search service that NewsRequester asks (its fixed https host, which this
 * machine lacks). It listens with TLS on 127.0.0.1:443 (the run's hosts file points the host
 * there, its trust store trusts stubs/newsserver/news.p12) and answers from a small table of
 * articles and topics, in the layout SportsNewsModels reads ({"data":{"docs", "last_page",
 * "topics", "buckets"}}):
 *   /haystack/v1/{category}/{section}/_search?count&page&query   a page of the matching articles
 *   /haystack/v1/{category}/{section}/{uid}                       one article
 *   /haystack/v1/topics/trending/news                             the trending topics: each under its section
 *                                                                 and all of them, in the table's order, under top
 *   /haystack/v1/topics/{category}/{section}/{uid}                one topic with its articles
 *   /haystack/v1/entities/company/_search?query                   the companies the query's articles name
 * A query is "*" (all), "KRX:<code>" (the articles on that stock), words of title or content, terms
 * joined by " or ": securities.symbol:"<code>", securities.name:"<name>" or "<words>", queries
 * joined by " and ", each of which an article meets, or queries joined by ";", one of which it meets.
 * A company comes with its code as symbol and its market (KOSPI, KOSDAQ), as FormViewTopicCode reads it.
 * An English article carries its translation; a research article's content_url names its PDF.
 *
 *   java newsserver.NewsServer [port (443)]
 */
package newsserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.Tls;


public class NewsServer {
    private static final String STORE_PASSWORD = "newsserver";

    /**
     * The articles: uid, category, section, title, content, publisher, time, stocks (name:code:market), and for
     * English ones the translated title and content.
     */
    static final String[][] ARTICLES = {
        {"n1", "news", "economy", "반도체 수출 석 달째 증가", "반도체 수출이 석 달 연속 늘었다.\n\n메모리 가격 회복이 이끌었다.", "예시경제", "2026-12-14T09:10:00", "삼성전자:005930:KOSPI,SK하이닉스:000660:KOSPI"},
        {"n2", "news", "economy", "기준금리 동결", "한국은행이 기준금리를 동결했다.\n\n물가 흐름을 더 보겠다는 뜻이다.", "예시일보", "2026-12-14T10:30:00", ""},
        {"n3", "company", "disclosure", "삼성전자 분기 배당 결정", "삼성전자가 분기 배당을 결정했다.", "예시공시", "2026-12-13T16:00:00", "삼성전자:005930:KOSPI"},
        {"n4", "research", "report", "2차전지 업종 전망", "2차전지 업종의 내년 수요 전망을 정리했다.", "예시증권", "2026-12-12T08:00:00", "LG에너지솔루션:373220:KOSPI"},
        {"n5", "news", "world", "미국 증시 혼조 마감", "뉴욕 증시가 혼조로 마감했다.", "예시통신", "2026-12-14T06:00:00", ""},
        {"e1", "english", "business", "NH Investment & Securities posts record quarterly profit", "NH Investment & Securities reported its highest quarterly operating profit.", "Example Wire", "2026-12-14T07:30:00", "NH투자증권:005940:KOSPI",
                "NH투자증권, 분기 최대 이익", "NH투자증권이 분기 최대 영업이익을 냈다."},
        {"e2", "english", "business", "NH Investment & Securities raises dividend", "The broker raised its year-end dividend per share.", "Example Times", "2026-12-13T18:10:00", "NH투자증권:005940:KOSPI",
                "NH투자증권, 배당 상향", "NH투자증권이 기말 주당 배당을 올렸다."},
        {"e3", "english", "markets", "Samsung Electronics leads chip rally", "Samsung Electronics shares rose on memory demand.", "Example Wire", "2026-12-12T22:00:00", "삼성전자:005930:KOSPI",
                "삼성전자, 반도체 강세 주도", "삼성전자 주가가 메모리 수요에 올랐다."},
    };
    /** The topics: uid, section, title, keywords (word:count). */
    static final String[][] TOPICS = {
        {"t1", "economy", "반도체 수출", "반도체:12,수출:8"},
        {"t2", "economy", "기준금리", "금리:9,한국은행:5"},
        {"t3", "world", "미국 증시", "증시:6"},
    };

    private final HttpsServer server;
    private final Gson gson = new Gson();

    public NewsServer(int port) throws Exception {
        server = Tls.server("stubs/newsserver/news.p12", STORE_PASSWORD, port);
        server.createContext("/haystack/v1/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws java.io.IOException {
        String[] path = ex.getRequestURI().getPath().substring("/haystack/v1/".length()).split("/");
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        Map<String, Object> data = new LinkedHashMap<>();
        int code = 200;
        if (path.length == 3 && path[0].equals("topics") && path[1].equals("trending")) {
            data.put("topics", topics(null, null));
        } else if (path.length == 4 && path[0].equals("topics")) {
            data.put("topics", topics(path[2], path[3]));
        } else if (path.length == 3 && path[0].equals("entities") && path[2].equals("_search")) {
            data.put("buckets", companies(q.getOrDefault("query", "*"), Integer.parseInt(q.getOrDefault("count", "30"))));
        } else if (path.length >= 2 && path[path.length - 1].equals("_search")) {
            String category = path[0];
            String section = path.length == 3 ? path[1] : "_all";
            List<Map<String, Object>> found = new ArrayList<>();
            for (String[] a : ARTICLES)
                if ((category.equals("all") || category.equals(a[1])) && (section.equals("_all") || section.equals(a[2]))
                        && matches(a, q.getOrDefault("query", "*")))
                    found.add(article(a));
            int count = Math.max(1, Integer.parseInt(q.getOrDefault("count", "30")));
            int page = Math.max(1, Integer.parseInt(q.getOrDefault("page", "1")));
            data.put("docs", found.subList(Math.min(found.size(), (page - 1) * count), Math.min(found.size(), page * count)));
            data.put("last_page", (found.size() + count - 1) / count);
        } else if (path.length == 3) {
            List<Map<String, Object>> docs = new ArrayList<>();
            for (String[] a : ARTICLES)
                if (a[0].equals(path[2]) && a[1].equals(path[0]))
                    docs.add(article(a));
            data.put("docs", docs);
            if (docs.isEmpty())
                code = 404;
        } else {
            code = 404;
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("data", data);
        byte[] body = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static boolean matches(String[] a, String query) {
        if (query.equals("*"))
            return true;
        if (query.contains(";")) {
            for (String term : query.split(";"))
                if (matches(a, term.trim()))
                    return true;
            return false;
        }
        if (query.contains(" and ")) {
            for (String term : query.split(" and "))
                if (!matches(a, term.trim()))
                    return false;
            return true;
        }
        if (query.startsWith("KRX:"))
            return a[7].contains(":" + query.substring(4));
        if (query.contains(" or ")) {
            for (String term : query.split(" or ")) {
                term = term.trim();
                String value = term.substring(term.indexOf('"') + 1, term.lastIndexOf('"'));
                if (term.startsWith("securities.symbol:") ? a[7].contains(":" + value)
                        : term.startsWith("securities.name:") ? a[7].contains(value + ":")
                        : a[3].contains(value) || a[4].contains(value))
                    return true;
            }
            return false;
        }
        for (String word : query.split("\\s+"))
            if (!a[3].contains(word) && !a[4].contains(word))
                return false;
        return true;
    }

    private static Map<String, Object> article(String[] a) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uid", a[0]);
        m.put("category", a[1]);
        m.put("section", a[2]);
        m.put("title", a[3]);
        m.put("content", a[4]);
        m.put("content_url", "https://api.ddi.deepsearch.com/articles/" + a[0] + (a[1].equals("research") ? ".pdf" : ""));
        m.put("publisher", a[5]);
        m.put("created_at", a[6]);
        m.put("image_urls", new ArrayList<>());
        List<Map<String, String>> stocks = new ArrayList<>();
        for (String s : a[7].isEmpty() ? new String[0] : a[7].split(",")) {
            Map<String, String> st = new LinkedHashMap<>();
            st.put("name", s.split(":")[0]);
            st.put("symbol", "KRX:" + s.split(":")[1]);
            st.put("market", s.split(":")[2]);
            stocks.add(st);
        }
        m.put("securities", stocks);
        if (a.length > 9) {
            Map<String, String> translation = new LinkedHashMap<>();
            translation.put("title", a[8]);
            translation.put("content", a[9]);
            m.put("translations", Arrays.asList(translation));
        }
        m.put("entities", stocks);
        return m;
    }

    /**
     * {"news": {section: [topic...]}}: every topic, under its section and under top, or the one of
     * section and uid, with its articles.
     */
    private static Map<String, Object> topics(String section, String uid) {
        Map<String, List<Object>> bySection = new LinkedHashMap<>();
        for (String[] t : TOPICS) {
            if (uid != null && !(t[0].equals(uid) && t[1].equals(section)))
                continue;
            Map<String, Object> topic = new LinkedHashMap<>();
            topic.put("uid", t[0]);
            topic.put("category", "news");
            topic.put("section", t[1]);
            topic.put("topic", t[2]);
            List<Map<String, Object>> keywords = new ArrayList<>();
            List<Map<String, Object>> docs = new ArrayList<>();
            for (String k : t[3].split(",")) {
                Map<String, Object> kw = new LinkedHashMap<>();
                kw.put("keyword", k.split(":")[0]);
                kw.put("count", Integer.parseInt(k.split(":")[1]));
                keywords.add(kw);
                for (String[] a : ARTICLES)
                    if ((a[3] + a[4]).contains(k.split(":")[0]) && !docs.contains(article(a)))
                        docs.add(article(a));
            }
            topic.put("keywords", keywords);
            topic.put("docs", docs);
            bySection.computeIfAbsent(t[1], s -> new ArrayList<>()).add(topic);
            if (uid == null)
                bySection.computeIfAbsent("top", s -> new ArrayList<>()).add(topic);
        }
        Map<String, Object> topics = new HashMap<>();
        topics.put("news", bySection);
        return topics;
    }

    /**
     * One bucket of the companies that the query's articles name: the articles holding in title or
     * content the query, or a keyword of a topic that has the query among its keywords.
     */
    private static List<Object> companies(String query, int count) {
        List<String> words = new ArrayList<>(Arrays.asList(query));
        for (String[] t : TOPICS)
            if (("," + t[3]).contains("," + query + ":"))
                for (String k : t[3].split(","))
                    words.add(k.split(":")[0]);
        Map<String, Map<String, String>> found = new LinkedHashMap<>();
        for (String[] a : ARTICLES) {
            if (a[7].isEmpty() || words.stream().noneMatch(w -> w.equals("*") || (a[3] + a[4]).contains(w)))
                continue;
            for (String s : a[7].split(","))
                if (found.size() < count) {
                    String[] c = s.split(":");
                    Map<String, String> e = new LinkedHashMap<>();
                    e.put("name", c[0]);
                    e.put("symbol", c[1]);
                    e.put("market", c[2]);
                    found.put(s, e);
                }
        }
        Map<String, Object> bucket = new LinkedHashMap<>();
        bucket.put("entities", new ArrayList<>(found.values()));
        return new ArrayList<>(Arrays.asList(bucket));
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null)
            for (String kv : raw.split("&")) {
                int eq = kv.indexOf('=');
                if (eq > 0)
                    q.put(kv.substring(0, eq), URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
            }
        return q;
    }

    public static void main(String[] args) throws Exception {
        new NewsServer(args.length > 0 ? Integer.parseInt(args[0]) : 443);
        System.out.println("[stand-in news service] listening on 127.0.0.1");
        Thread.currentThread().join();
    }
}
