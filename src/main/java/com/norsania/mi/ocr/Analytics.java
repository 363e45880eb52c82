package com.norsania.mi.ocr;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the app's screen views and events to Firebase Analytics, each with the fixed dimensions
 * that were set for the signed-in customer.
 */
public class Analytics {

    private static Analytics instance;

    private final Map<String, String> fixedDimensions = new HashMap<>();

    public static synchronized Analytics Instance() {
        if (instance == null) {
            instance = new Analytics();
        }
        return instance;
    }

    /** Keeps a dimension that is sent with every later screen view and event. */
    public void setFixedDemension(String key, String value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            fixedDimensions.remove(key);
        } else {
            fixedDimensions.put(key, value);
        }
    }

    public void GADataSend_Screen(Map<String, String> params) {
        send(FirebaseAnalytics.Event.SCREEN_VIEW, params);
    }

    public void GADataSend_Event(Map<String, String> params) {
        String category = params == null ? null : params.get(AnalyticsEventKey.EventCategory.getValue());
        send(category == null || category.isEmpty() ? AnalyticsEventKey.EventCategory.getValue() : category, params);
    }

    /** A custom event: a map of parameters, or any other value sent as its text. */
    @SuppressWarnings("unchecked")
    public void GADataSend_CustomEvent(Object param) {
        if (param instanceof Map) {
            Map<String, String> params = new HashMap<>();
            for (Map.Entry<Object, Object> entry : ((Map<Object, Object>) param).entrySet()) {
                params.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
            GADataSend_Event(params);
        } else if (param != null) {
            Map<String, String> params = new HashMap<>();
            params.put(AnalyticsEventKey.EventLabel.getValue(), String.valueOf(param));
            GADataSend_Event(params);
        }
    }

    private void send(String eventName, Map<String, String> params) {
        Activity activity = ResizeUtil.g_ActiveActivity;
        if (activity == null) {
            return;
        }
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entry : fixedDimensions.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
        }
        FirebaseAnalytics.getInstance(activity).logEvent(eventName, bundle);
    }

    /** Keys of a screen view. */
    public enum AnalyticsScreenKey {
        Title(FirebaseAnalytics.Param.SCREEN_NAME);

        private final String value;

        AnalyticsScreenKey(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /** Keys of an event. */
    public enum AnalyticsEventKey {
        EventCategory("category"),
        EventAction("action"),
        EventLabel("label");

        private final String value;

        AnalyticsEventKey(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /** The custom dimensions fixed at sign-in. */
    public enum DimensionType {
        Dimension7, Dimension8, Dimension10, Dimension11, Dimension12, Dimension15, Dimension16,
        Dimension17, Dimension18, Dimension19, Dimension20, Dimension21, Dimension22, Dimension23,
        Dimension24, Dimension25, Dimension26, Dimension27, Dimension28, Dimension29, Dimension30,
        Dimension31, Dimension32, Dimension33, Dimension34;

        public String getValue() {
            return name().toLowerCase(java.util.Locale.ROOT);
        }
    }

    /** The custom dimensions sent with single events. */
    public enum Dimension {
        Dimension35;

        public String getValue() {
            return name().toLowerCase(java.util.Locale.ROOT);
        }
    }

    /** The object that the app's web pages reach as "Android". */
    public static class JsBridge {
    }
}
