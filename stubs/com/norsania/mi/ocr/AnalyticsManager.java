/*
 * Stand-in for the Google Analytics (v4) SDK's analytics object, which no registry this build
 * uses serves: it makes trackers and keeps the dispatch period. It sends nothing.
 */
package com.norsania.mi.ocr;

import android.content.Context;

public final class AnalyticsManager {

    private static AnalyticsManager instance;

    private final Context context;
    private int localDispatchPeriod = 1800;

    private AnalyticsManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized AnalyticsManager getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsManager(context);
        }
        return instance;
    }

    /** A tracker for the configuration resource given (an XML resource id). */
    public AnalyticsTracker newTracker(int configResId) {
        return new AnalyticsTracker(configResId);
    }

    /** Seconds between dispatches of the hits held on the device. */
    public void setLocalDispatchPeriod(int seconds) {
        this.localDispatchPeriod = seconds;
    }
}
