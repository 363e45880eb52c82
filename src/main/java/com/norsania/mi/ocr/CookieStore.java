package com.norsania.mi.ocr;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * The cookie jar of the app's OkHttp clients: the cookies of this run in an ItemSet, the
 * persistent ones also in a ContextCookieStorage, from which a new store starts.
 */
public class CookieStore implements CookieJar {
    private final ItemSet cache;
    private final ContextCookieStorage storage;

    public CookieStore(ItemSet cache, ContextCookieStorage storage) {
        this.cache = cache;
        this.storage = storage;
        this.cache.addAll(storage.loadAll());
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        cache.addAll(cookies);
        storage.saveAll(persistentOf(cookies));
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> expired = new ArrayList<>();
        List<Cookie> valid = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Iterator<Cookie> it = cache.iterator(); it.hasNext(); ) {
            Cookie cookie = it.next();
            if (cookie.expiresAt() < now) {
                expired.add(cookie);
                it.remove();
            } else if (cookie.matches(url)) {
                valid.add(cookie);
            }
        }
        storage.removeAll(expired);
        return valid;
    }

    public synchronized void addCookies(Cookie cookie) {
        saveFromResponse(null, Collections.singletonList(cookie));
    }

    /** The name=value pairs of the cookies sent to url, joined by "; ". */
    public synchronized String getCookie(String url) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (Cookie cookie : loadForRequest(httpUrl)) {
            if (builder.length() > 0) {
                builder.append("; ");
            }
            builder.append(cookie.name()).append('=').append(cookie.value());
        }
        return builder.toString();
    }

    /** Drops the cookies of this run and keeps the persistent ones. */
    public synchronized void clearSession() {
        cache.clear();
        cache.addAll(storage.loadAll());
    }

    public synchronized void clear() {
        cache.clear();
        storage.clear();
    }

    private static List<Cookie> persistentOf(List<Cookie> cookies) {
        List<Cookie> persistent = new ArrayList<>();
        for (Cookie cookie : cookies) {
            if (cookie.persistent()) {
                persistent.add(cookie);
            }
        }
        return persistent;
    }
}
