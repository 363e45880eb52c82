/*
 * Defines string keys naming report fields and, for each instance, keeps a RequestContext with
 * protected fields for single values and arrays. The constructor sets only the context, so every
 * other field starts null.
 */
package com.norsania.mi.ocr;

final class ReportFields {
    public static final String DEVICE_COUNT = "DEVICE_COUNT";
    public static final String USER_COUNT = "USER_COUNT";
    public static final String CPU_CORE_COUNT = "CPU_CORE_COUNT";
    public static final String BROWSER = "BROWSER";
    public static final String FLOATING = "FLOATING";
    public static final String OPTIONS = "OPTIONS";
    public static final String MAC = "MAC";
    public static final String OS = "";
    public static final String IP = "";
    /**
     * The constant's name and its value differ (NODE_LOCK holds "NODE_LOCKED"), so lookups must go
     * through the constant.
     */
    public static final String NODE_LOCK = "NODE_LOCKED";
    public static final String HOST_ID = "HOST_ID";
    public static final String WAS_INSTANCE_COUNT = "WAS_INSTANCE_COUNT";
    public static final String APP_ID = "APP_ID";
    public static final String DOMAIN = "DOMAIN";
    final RequestContext context;

    protected String mac;
    protected String domain;
    protected String floating;
    protected String options;
    protected String hostId;
    protected String[] deviceCounts;
    protected String[] userCounts;
    protected String[] cpuCoreCounts;
    protected String[] domains;
    protected String[] appIds;
    protected String[] nodeLocks;
    protected String[] hostIds;

    ReportFields(RequestContext ctx) {
        context = ctx;
    }
}
