/*
 * Stand-in for the Google Analytics (v4) SDK's tracker, which no registry this build uses serves:
 * it keeps the tracker's settings and fields. It sends nothing.
 */
package com.norsania.mi.ocr;

import java.util.HashMap;
import java.util.Map;

public final class AnalyticsTracker {

    private final int configResId;
    private final Map<String, String> fields = new HashMap<>();
    private boolean advertisingIdCollection;
    private boolean exceptionReporting;
    private boolean anonymizeIp;

    AnalyticsTracker(int configResId) {
        this.configResId = configResId;
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        this.advertisingIdCollection = enabled;
    }

    public void enableExceptionReporting(boolean enabled) {
        this.exceptionReporting = enabled;
    }

    public void setAnonymizeIp(boolean anonymize) {
        this.anonymizeIp = anonymize;
    }

    /** Sets a field sent with every hit, such as "&tid" for the tracking id. */
    public void set(String key, String value) {
        fields.put(key, value);
    }
}
