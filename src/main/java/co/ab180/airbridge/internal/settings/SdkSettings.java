/*
 * Declares the contract for the SDK's stored settings and state: app version and install and
 * update times, identifiers and tokens, referrer and campaign data, tracking, opt-out and
 * analytics flags, session start time, user id with metadata and extras, and logging and debug
 * switches. The interface only declares accessors and reset operations; their storage and behavior
 * live in implementations.
 */
package co.ab180.airbridge.internal.settings;

import java.util.Map;

public interface SdkSettings {
    String getAppVersion();

    void setAppVersion(String appVersion);

    long getInstallTime();

    void setInstallTime(long installTime);

    long getLastUpdateTime();

    void setLastUpdateTime(long lastUpdateTime);

    void setCrashReportingEnabled(boolean isEnabled);

    boolean isCrashReportingEnabled();

    String getSdkKey();

    void setSdkKey(String sdkKey);

    String getAdId();

    void setAdId(String adId);

    String getDeviceToken();

    /**
     * The setter is setPushToken, while the getter beside it is getDeviceToken.
     */
    void setPushToken(String pushToken);

    /**
     * Pairs with getDeviceToken; setPushToken is a separate member.
     */
    void setDeviceToken(String deviceToken);

    String getDeepLink();

    void setDeepLink(String deeplinkUrl);

    String getReferrer();

    void setReferrer(String referrer);

    /**
     * Separate from setReferrer, and no getter for it is declared here.
     */
    void setInstallReferrer(String referrer);

    void setCampaign(String campaign);

    String getCampaign();

    void setTrackingEnabled(boolean enabled);

    boolean isTrackingEnabled();

    /**
     * The parameter is named enabled, but it sets whether tracking is limited.
     */
    void setTrackingLimited(boolean enabled);

    boolean isTrackingLimited();

    String getLocale();

    void setLocale(String locale);

    String getCountryCode();

    void setCountryCode(String countryCode);

    /**
     * No matching getter is declared; isTrackingEnabled pairs with setTrackingEnabled instead.
     */
    void setAdTrackingEnabled(boolean isEnabled);

    boolean isOptedOut();

    void setOptedOut(boolean isOptedOut);


    /** Session */
    void setSessionStartTime(long startTime);

    long getSessionStartTime();

    void clearSession();

    void resetState();
    /** End of Session */


    boolean isFirstRun();

    boolean putIfAbsent(String key, String value);

    boolean isFirstLaunch();

    boolean isAnalyticsEnabled();

    void setAnalyticsEnabled(boolean isEnabled);

    void setUserId(String userId);

    String getUserId();

    void setMetadata(Map<String, String> metadata);

    Map<String, String> getMetadata();

    /**
     * putExtra takes any Object value and putString only strings; getExtras returns a map of
     * Object values.
     */
    boolean putExtra(String key, Object value);

    boolean putString(String key, String value);

    Map<String, Object> getExtras();

    Map<String, String> getDeviceInfo();

    void clearCache();

    void clearAll();

    void setLoggingEnabled(boolean isEnabled);

    void setDebugMode(boolean enabled);

    boolean isDebugMode();

    void setAppName(String appName);

    Map<String, String> getCustomAttributes();
}
