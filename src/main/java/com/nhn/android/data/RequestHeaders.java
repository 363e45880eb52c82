/*
 * Holds process-wide request settings as static fields, such as the server host, client
 * credentials, user, device and session keys, and a logging switch, read and written through
 * static accessors.
 */
package com.nhn.android.data;

public class RequestHeaders {
	/**
	 * Four server choices picked by index through setServer; index 3 is the default.
	 */
	private static final String[] hostNames = {"dev.apis.naver.com",
			"test server", "staging server", "apis.naver.com"
		};
	/**
	 * All four entries hold the same host. apiHost is set to entry 3 when the class loads and
	 * setServer never changes it.
	 */
	private static final String[] apiHostNames = {"naveropenapi.apigw.ntruss.com", 
													"naveropenapi.apigw.ntruss.com", 
													"naveropenapi.apigw.ntruss.com", 
													"naveropenapi.apigw.ntruss.com"};
	public static String serverHost = hostNames[3];
	public static String apiHost = apiHostNames[3];
	public static String clientId = null;
	public static String clientSecret = null;
	public static String appName = "NaverMap"; // default value
	public static String authToken = null;	
	public static String userKey = null;
	public static String deviceId = null;
	public static String extraInfo = null;
	public static String sessionKey = null;
	public static boolean loggingEnabled = true;
	public static String packageName = null;
	public static String userAgent = null;
	public static String referer = null;
	public static String appId = null;
	public static String nAppsInfo = null;

	public static String getAuthToken() {
		return authToken;
	}

	public static String getUserKey() {
		return userKey;
	}

	public static String getDeviceId() {
		return deviceId;
	}

	public static void setClientId(String id) {
		clientId = id;
	}
	
	public static void setSessionKey(String key) {
		sessionKey = key;
	}

	/**
	 * Valid indexes are 0 to 3; any other value throws ArrayIndexOutOfBoundsException before
	 * clientId changes. Besides picking the host, it replaces the client id.
	 */
	public static void setServer(int index, String id) {
		serverHost = hostNames[index];
		clientId = id;
	}

	public static void setUserKey(String key) {
		userKey = key;
	}

	public static void setDeviceId(String id) {
		deviceId = id;
	}

	public static void setAuthToken(String token) {
		authToken = token;
	}
	public static void setPackageName(String name) {
		packageName = name;
	}

	public static String getUserAgent() {
		return userAgent;
	}

	public static void setUserAgent(String agent) {
		userAgent = agent;
	}

	public static String getReferer() {
		return referer;
	}

	public static void setReferer(String value) {
		referer = value;
	}

	public static void setAppId(String id) {
		appId = id;
	}

	public static void setNAppsInfo(String info) {
		nAppsInfo = info;
	}

	public static void setLoggingEnabled(boolean enabled) {
		RequestHeaders.loggingEnabled = enabled;
	}

}
