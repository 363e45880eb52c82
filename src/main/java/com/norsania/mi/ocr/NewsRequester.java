/*
 * Builds HTTPS requests to a search API for news, topics, content and company entities, runs them
 * asynchronously with OkHttp, and hands each result to a single registered callback. Each request
 * method builds an HttpUrl and passes it, with a request-type code and an append flag, to
 * enqueueRequest. The OkHttp callback parses the body into a SearchResponse and posts a Message:
 * what is SUCCESS or ERROR, arg1 is the type code and arg2 is the append flag. The Handler unpacks
 * that Message, reducing keyword replies to a list of strings before calling the listener.
 * getInstance shares one instance and swaps its listener on every call.
 */
package com.norsania.mi.ocr;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static com.norsania.mi.ocr.SportsNewsModels.*;

public class NewsRequester {
    public interface NewsCallback {
        /**
         * success mirrors the Message's what and req is the request-type code. isNext is true when
         * a later page should be appended. body is a SearchResponse, an error string, or, for
         * keyword requests, a list of keyword strings.
         */
        void onNewsRequestCompleted(boolean success, int req, boolean isNext, Object body);
    }

    /**
     * Used as Message.what so the handler can tell whether obj holds a parsed response or an error
     * text.
     */
    public static int SUCCESS = 1, ERROR = 2;

    private static NewsRequester instance;
    private NewsCallback listener = null;
    @android.annotation.SuppressLint("HandlerLeak")
    private final Handler responseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Results that arrive while no listener is set are dropped.
            if (listener != null) {
                if (msg.arg1 == NEWS_KEYWORD) {
                    // A failed keyword reply, or one whose object is not a SearchResponse, goes to
                    // the listener with the raw object (an error string on failure) and isNext
                    // false.
                    if (!(msg.obj instanceof SearchResponse) || msg.what != SUCCESS) {
                        listener.onNewsRequestCompleted(false, msg.arg1, false, msg.obj);
                        return;
                    }
                    SearchResponse response = (SearchResponse) msg.obj;

                    // first keyword of every economy news topic
                    ArrayList<String> keywords = new ArrayList<>(10);
                    // Only the economy topics are read. Each topic contributes its first keyword,
                    // and topics with null or empty keyword lists are skipped, so three topics of
                    // which one has no keywords yield a two-element list.
                    List<TrendTopic> topics = response.data.topics.news.economy;
                    // When the economy list is null, no callback is made for this keyword reply.
                    if (topics != null) {
                        for (int i = 0; i < topics.size(); i++) {
                            if (topics.get(i).keywords != null && topics.get(i).keywords.size() > 0)
                                keywords.add(topics.get(i).keywords.get(0).keyword);
                        }
                        listener.onNewsRequestCompleted(msg.what == SUCCESS, msg.arg1, false, keywords);
                    }
                } else {
                    // Every other request type passes the object through unchanged, with arg2 == 1
                    // turned back into isNext.
                    listener.onNewsRequestCompleted(msg.what == SUCCESS, msg.arg1, msg.arg2 == 1, msg.obj);
                }
            }
        }
    };

    public NewsRequester() {
        listener = null;
    }

    /**
     * Drops the shared reference, so the next getInstance builds a fresh instance with a new
     * Handler.
     */
    public static void cleanInstance() {
        instance = null;
    }

    private void setListener(NewsCallback listener) {
        this.listener = listener;
    }

    /**
     * Creates the shared instance on the first call and replaces its listener on every call, so
     * the latest caller takes over all callbacks, including those for requests an earlier caller
     * started.
     */
    public static NewsRequester getInstance(NewsCallback listener) {
        if (instance == null) {
            instance = new NewsRequester();
        }
        instance.setListener(listener);
        return instance;
    }

    public void requestContent(String category, String fields, @NonNull String uid) {
        // Read from app config with true passed as the fallback argument.
        boolean en = AppConfig.getBoolean("etc.news.summmary", true);

        // research content is always requested without a summary
        if (category.equals(CAT_RESEARCH))
            en = false;

        // Builds the path haystack/v1/{category}/{fields}/{uid}. addPathSegment encodes each
        // argument as a single segment, so a slash inside uid is escaped rather than adding a
        // level.
        HttpUrl url = new HttpUrl.Builder().scheme("https")
                .host("api.ddi.deepsearch.com")
                .addPathSegments("haystack/v1")
                .addPathSegment(category)
                .addPathSegment(fields)
                .addPathSegment(uid)
                .addQueryParameter("summary", en ? "1" : "0")
                .build();

        enqueueRequest(NEWS_CONTENT, url, false);
    }

    /**
     * Same URL as requestTrendTopic; only the type code differs, and that code is what makes the
     * handler reduce the reply to keyword strings.
     */
    public void requestKeyword() {
        HttpUrl url = new HttpUrl.Builder().scheme("https")
                .host("api.ddi.deepsearch.com")
                .addPathSegments("haystack/v1/topics/trending/news")
                .build();

        enqueueRequest(NEWS_KEYWORD, url, false);
    }

    public void requestNews(String req, String query, int page) {
        String category = req;
        if (category == null || category.isEmpty())
            category = CAT_ALL;
        // Clustering is on for every category except company, and is turned off again below for a
        // wildcard query.
        boolean clustering = !category.equals(CAT_COMPANY);

        // A null, empty or "*" query becomes the wildcard and disables clustering, so
        // requestNews(null, "", 1) searches CAT_ALL for "*" without clustering.
        if (query == null || query.isEmpty() || query.equals("*")) {
            query = "*";
            clustering = false;
        }

        // World and English searches have their own URL shapes and ignore the fields and
        // clustering values worked out here. These two checks use case-sensitive equals.
        if (category.equals(CAT_WORLD)) {
            requestWorldNews(query, page);
            return;
        } else if (category.equals(CAT_ENGLISH)) {
            requestEngNews(query, page);
            return;
        }

        // Any category not matched below, compared ignoring case, searches SEC_ALL.
        String fields = SEC_ALL;
        if (category.equalsIgnoreCase(CAT_NEWS)) fields = SEC_NEWS;
        else if (category.equalsIgnoreCase(CAT_COMPANY)) fields = SEC_COMPANY;
        else if (category.equalsIgnoreCase(CAT_RESEARCH)) fields = SEC_RESEARCH;

        HttpUrl url = new HttpUrl.Builder().scheme("https")
                .host("api.ddi.deepsearch.com")
                .addPathSegments("haystack/v1")
                .addPathSegment(category)
                .addPathSegment(fields)
                .addPathSegment("_search")
                .addQueryParameter("count", "30")
                .addQueryParameter("page", String.valueOf(page))
                .addQueryParameter("clustering", clustering ? "1" : "0")
                .addQueryParameter("query", query)
                .addQueryParameter("summary", "1")
                .build();

        // page > 1 marks the result as a page to append; page 1 or lower replaces the list.
        enqueueRequest(NEWS_SEARCH, url, page > 1);
    }

    public void requestTrendTopic() {
        HttpUrl url = new HttpUrl.Builder().scheme("https")
                .host("api.ddi.deepsearch.com")
                .addPathSegments("haystack/v1/topics/trending/news")
                .build();

        enqueueRequest(NEWS_TRENDTOPIC, url, false);
    }

    public void requestTopicList(String category, String fields, String uid) {
        HttpUrl url = new HttpUrl.Builder().scheme("https")
                .host("api.ddi.deepsearch.com")
                .addPathSegments("haystack/v1/topics")
                .addPathSegment(category)
                .addPathSegment(fields)
                .addPathSegment(uid)
                .addQueryParameter("fields", "uid,category,section,title,created_at,publisher,content")
                .build();

        enqueueRequest(NEWS_TOPICLIST, url, false);
    }

    public void requestWorldNews(String req, int page) {
        String query = req;
        if (query == null || query.isEmpty())
            query = "*";

        // Unlike the other searches, this one always sends clustering=1, even for the wildcard,
        // and sends no summary parameter.
        HttpUrl url = new HttpUrl.Builder().scheme("https")
                .host("api.ddi.deepsearch.com")
                .addPathSegments("haystack/v1")
                .addPathSegment("news")
                .addPathSegment("world")
                .addPathSegment("_search")
                .addQueryParameter("count", "30")
                .addQueryParameter("page", String.valueOf(page))
                .addQueryParameter("clustering", "1")
                .addQueryParameter("query", query)
                .build();
        Log.e("PKB", url.toString());

        enqueueRequest(NEWS_SEARCH, url, page > 1);
    }

    public void requestEngNews(String req, int page) {
        String category = CAT_ENGLISH;

        String keyword = req;
        boolean clustering = true;
        if (keyword == null || keyword.isEmpty() || keyword.equals("*")) {
            keyword = "*";
            clustering = false;
        }

        HttpUrl url = new HttpUrl.Builder().scheme("https")
                .host("api.ddi.deepsearch.com")
                .addPathSegments("haystack/v1")
                .addPathSegment(category)
                .addPathSegment("_search")
                .addQueryParameter("count", "30")
                .addQueryParameter("page", String.valueOf(page))
                .addQueryParameter("clustering", clustering ? "1" : "0")
                .addQueryParameter("query", keyword)
                .addQueryParameter("summary", "0")
                .build();

        // English results report under NEWS_ENGLISH, while world results reuse NEWS_SEARCH.
        enqueueRequest(NEWS_ENGLISH, url, page > 1);
    }

    public void requestEntities(String req) {
        String query = req;
        if (query == null || query.isEmpty())
            query = "*";

        // There is no page parameter, so entity results never append.
        HttpUrl url = new HttpUrl.Builder().scheme("https")
                .host("api.ddi.deepsearch.com")
                .addPathSegments("haystack/v1/entities/company")
                .addPathSegment("_search")
                .addQueryParameter("query", query)
                .addQueryParameter("min_score", "70")
                .addQueryParameter("count", "30")
                .build();

        enqueueRequest(NEWS_ENTITIES, url, false);
    }

    /**
     * A new OkHttpClient is built for every request, and apiKey is sent as the Authorization
     * header value. The append flag travels as arg2 (1 or 0) to the handler.
     */
    private void enqueueRequest(final int newsType, HttpUrl url, final boolean append) {
        Log.e("PKB", url.toString());
        Request request = new Request.Builder()
                .addHeader("Authorization", apiKey)
                .url(url).build();
        OkHttpClient client = new OkHttpClient();

        client.newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(@NonNull Call call, @NonNull IOException e) {
                        Log.e("PKB", String.valueOf(e));
                        // A network failure posts ERROR with the exception's localized message as
                        // the body.
                        Message msg = responseHandler.obtainMessage(ERROR, newsType, append ? 1 : 0,
                                e.getLocalizedMessage());
                        responseHandler.sendMessage(msg);
                    }

                    @Override
                    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                        if (!response.isSuccessful()) {
                            Log.e("PKB", String.valueOf(response));
                            // A non-2xx reply posts ERROR with a code/message string and closes
                            // the response, since its body is never read.
                            Message msg = responseHandler.obtainMessage(ERROR, newsType, append ? 1 : 0,
                                    String.format("code=[%s], message=[%s]", response.code(), response.message()));
                            responseHandler.sendMessage(msg);
                            response.close();
                        } else {
                            // string() reads the whole body and closes it, so this branch needs no
                            // separate close.
                            String body = response.body().string();

                            // If parsing throws, an error message is posted instead.
                            try {
                                SearchResponse rsp = new SearchResponse();
                                rsp = getDefaultGson().fromJson(body, SearchResponse.class);
                                // Passes the parsed data with the HTTP code and message to
                                // ServerResponse.with and posts whatever it returns.
                                rsp = ServerResponse.with(rsp, String.valueOf(response.code()), response.message());
                                Message msg = responseHandler.obtainMessage(SUCCESS, newsType, append ? 1 : 0, rsp);
                                responseHandler.sendMessage(msg);
                            } catch (Exception e) {
                                // Any exception from parsing or wrapping becomes an ERROR Message
                                // carrying its localized message.
                                Message msg = responseHandler.obtainMessage(ERROR, newsType, append ? 1 : 0,
                                        e.getLocalizedMessage());
                                responseHandler.sendMessage(msg);
                            }
                        }
                    }
                });
    }
}
