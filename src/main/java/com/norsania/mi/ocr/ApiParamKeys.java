/*
 * Holds the string key names used for request parameters, and keeps the RequestContext passed to
 * the constructor in params; serverUrl is not assigned anywhere in this class.
 */
package com.norsania.mi.ocr;

// 请求 key 常量
final class ApiParamKeys {
    public static final String APP_ID = "appId";
    public static final String LICENSE_CODE = "licenseCode";
    public static final String OS_TYPE = "osType";
    public static final String PRODUCT_NAME = "productName";
    public static final String PRODUCT_VERSION = "productVersion";
    public static final String SITE_CODE = "siteCode";
    public static final String LOG_TYPE = "logType";
    final RequestContext params;
    protected String serverUrl;
    ApiParamKeys(RequestContext v) {
        params = v;
    }
}
