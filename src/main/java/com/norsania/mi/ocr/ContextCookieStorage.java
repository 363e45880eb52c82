package com.norsania.mi.ocr;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Keeps the persistent cookies of a CookieStore in the app's SharedPreferences, each under its
 * scheme, domain, path and name, as its Set-Cookie text.
 */
public class ContextCookieStorage {
    private static final String PREFS_NAME = "cookie_store";

    private final SharedPreferences preferences;

    public ContextCookieStorage(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public List<Cookie> loadAll() {
        List<Cookie> cookies = new ArrayList<>();
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            String key = entry.getKey();
            int end = key.lastIndexOf('|');
            HttpUrl url = end > 0 ? HttpUrl.parse(key.substring(0, end)) : null;
            Object value = entry.getValue();
            Cookie cookie = (url != null && value instanceof String) ? Cookie.parse(url, (String) value) : null;
            if (cookie != null) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }

    public void saveAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = preferences.edit();
        for (Cookie cookie : cookies) {
            editor.putString(keyOf(cookie), cookie.toString());
        }
        editor.apply();
    }

    public void removeAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = preferences.edit();
        for (Cookie cookie : cookies) {
            editor.remove(keyOf(cookie));
        }
        editor.apply();
    }

    public void clear() {
        preferences.edit().clear().apply();
    }

    private static String keyOf(Cookie cookie) {
        return (cookie.secure() ? "https" : "http") + "://" + cookie.domain() + cookie.path() + "|" + cookie.name();
    }
}
