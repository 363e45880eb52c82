/*
 * Static hooks that take a ReportEvent.Builder and values to record. Every body is empty, so calls
 * have no effect and leave the builder untouched.
 */
package com.norsania.mi.ocr;

public final class EventReporter {

    public static void logEvent(ReportEvent.Builder event, long mode, int launchTime, DataSource dataSource) { }

    public static void setCountA(ReportEvent.Builder event, int buttonCode) { }

    public static void setLevel(ReportEvent.Builder event, int size) { }

    public static void setState(ReportEvent.Builder event, int rotation) { }

    public static void setMode(ReportEvent.Builder event, int secureMode) { }

    public static void setFlag(ReportEvent.Builder event, int serviceCode) { }

    public static void setDuration(ReportEvent.Builder event, int duration, long loadTime) { }
}
