package com.norsania.mi.ocr;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The fields of one feedback report to the launcher server: service class, feedback code, the
 * order of the visual ARS screen, the exception that occurred, and the trace ID of the previous
 * report, which is kept across reports in preferences.
 */
public class FeedbackBuilder {
    private static final String PREFS = "launcher_feedback";
    private static final String KEY_PREV_TRACE_ID = "prev_trace_id";

    private final Context context;
    private String serviceClass;
    private String feedbackCode;
    private String ipeOrder;
    private String occuredException;
    private boolean usePrevTraceID;

    public FeedbackBuilder(Context context) {
        this.context = context;
    }

    public FeedbackBuilder(Context context, String serviceClass, String feedbackCode) {
        this(context);
        this.serviceClass = serviceClass;
        this.feedbackCode = feedbackCode;
    }

    public String getServiceClass() {
        return serviceClass;
    }

    public void setServiceClass(String serviceClass) {
        this.serviceClass = serviceClass;
    }

    public String getFeedbackCode() {
        return feedbackCode;
    }

    public void setFeedbackCode(String feedbackCode) {
        this.feedbackCode = feedbackCode;
    }

    public String getIPEOrder() {
        return ipeOrder;
    }

    public void setIPEOrder(int order) {
        this.ipeOrder = String.valueOf(order);
    }

    public String getOccuredException() {
        return occuredException;
    }

    public void setOccuredException(String occuredException) {
        this.occuredException = occuredException;
    }

    /** Whether the report carries the trace ID that savePrevTraceID kept. */
    public void setUsePrevTraceID(boolean usePrevTraceID) {
        this.usePrevTraceID = usePrevTraceID;
    }

    public String getPrevTraceID() {
        if (!usePrevTraceID || context == null) {
            return null;
        }
        return prefs().getString(KEY_PREV_TRACE_ID, null);
    }

    public void savePrevTraceID(String traceID) {
        if (context != null) {
            prefs().edit().putString(KEY_PREV_TRACE_ID, traceID).apply();
        }
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
