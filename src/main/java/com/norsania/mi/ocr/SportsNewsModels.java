package com.norsania.mi.ocr;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

/**
 * The news screens' shared names and the JSON models of the news search service: the categories
 * and sections a search asks for, the request types that come back with each result, the screens
 * that open one another, the HTML frame of an article, and the response shapes that Gson fills.
 */
public class SportsNewsModels {

    /** Authorization value sent with every request; empty until the app is given one. */
    public static String apiKey = "";

    // categories (first path segment of a search)
    public static final String CAT_ALL = "all";
    public static final String CAT_NEWS = "news";
    public static final String CAT_COMPANY = "company";
    public static final String CAT_RESEARCH = "research";
    public static final String CAT_ENGLISH = "english";
    public static final String CAT_WORLD = "world";

    // sections (second path segment of a search)
    public static final String SEC_ALL = "_all";
    public static final String SEC_NEWS = "economy";
    public static final String SEC_COMPANY = "_all";
    public static final String SEC_RESEARCH = "_all";

    // request types, handed back with each result
    public static final int NEWS_SEARCH = 1;
    public static final int NEWS_CONTENT = 2;
    public static final int NEWS_KEYWORD = 3;
    public static final int NEWS_TRENDTOPIC = 4;
    public static final int NEWS_TOPICLIST = 5;
    public static final int NEWS_ENGLISH = 6;
    public static final int NEWS_ENTITIES = 7;

    // which screen opened the detail screen, kept in the forms' shared data under KEY_CALL_SCR
    public static final String KEY_CALL_SCR = "NEWS_CALL_SCR";
    public static final String CALL_SCR_NEWS = "NEWS";
    public static final String CALL_SCR_SEARCH = "SEARCH";
    public static final String CALL_SCR_TOPIC = "TOPIC";
    public static final String CALL_SCR_ETF = "ETF";

    // screen files the news screens open as popups (the news ticker opens the detail as X08m5314)
    public static final String SCR_NEWSDETAIL = "X08m5314";
    public static final String SCR_NEWSSEARCH = "X53m5314";
    public static final String SCR_TOPICLIST = "X53m5321";
    public static final String SCR_KEYCODENEWS = "X53m5323";

    /** Opens an article page; %s is the article's text. */
    public static final String htmltag = "<html><head><meta charset=\"utf-8\">"
            + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"></head>"
            + "<body style=\"white-space:pre-wrap\">%s";
    /** An image of the article; %s is its URL. */
    public static final String imgTag = "<p><img src=\"%s\" style=\"max-width:100%%\"></p>";
    /** Closes an article page. */
    public static final String lastTag = "</body></html>";

    private static Gson defaultGson;

    /** The Gson that reads the service's responses. */
    public static synchronized Gson getDefaultGson() {
        if (defaultGson == null) {
            defaultGson = new GsonBuilder().create();
        }
        return defaultGson;
    }

    /** A response of the service, with the HTTP code and message it came with. */
    public static class SearchResponse extends ServerResponse {
        public Data data;
    }

    /** A response's body: a page of articles, the trending topics, or entity buckets. */
    public static class Data {
        public List<NewsArticle> docs;
        public int last_page;
        public Topics topics;
        public List<Bucket> buckets;
    }

    public static class Topics {
        public NewsTopics news;
    }

    /** Trending topics by news section. */
    public static class NewsTopics {
        public List<TrendTopic> top;
        public List<TrendTopic> economy;
        public List<TrendTopic> world;
        public List<TrendTopic> culture;
        public List<TrendTopic> society;
        public List<TrendTopic> tech;
        public List<TrendTopic> politics;
        public List<TrendTopic> entertainment;
    }

    /** A topic and the articles on it. */
    public static class ContainerItems {
        public String topic;
        public List<NewsArticle> docs;
    }

    /** A trending topic: where it is filed and its most frequent keywords. */
    public static class TrendTopic extends ContainerItems {
        public String uid;
        public String category;
        public String section;
        public List<KeywordFrequency> keywords;
    }

    public static class KeywordFrequency {
        public String keyword;
        public int count;
    }

    public static class NewsArticle {
        public String uid;
        public String category;
        public String section;
        public String title;
        public String content;
        public String content_url;
        public String publisher;
        public String created_at;
        public List<String> image_urls;
        public List<Translation> translations;
        public List<Security> securities;
        public List<Security> entities;
    }

    /** An article's title and text in another language. */
    public static class Translation {
        public String title;
        public String content;
    }

    /** A listed company an article names. */
    public static class Security {
        public String name;
        public String symbol;
        public String market;
    }

    /** A listed company of an entity search. */
    public static class Security2 extends Security {
    }

    public static class Bucket {
        public List<Security2> entities;
    }

    /** A coin quote of the exchange feed. */
    public static class StockQuote {
        public String code;
        public double price;
        public double change_price;
        public double change_rate;
        public double volume;
    }
}
