/*
 * Holds license details as strings and string arrays, tied to the RequestContext given at
 * construction. It also declares key-name constants, and only its getters read the fields. Nothing
 * in the class assigns the fields, so they stay null until set by code in the same package or by a
 * subclass.
 */
package com.norsania.mi.ocr;

final class LicenseInfo2 {

	LicenseInfo2(RequestContext parent) {
		this.parent = parent;
	}
	public static final String USER_COUNT  = "USER_COUNT";
	public static final String DEVICE_COUNT  = "DEVICE_COUNT";
	public static final String FEATURE_NAME  = "FEATURE_NAME";
	/**
	 * The constant is named EXPIRED_DATE but holds the text "EXPIRE_DATE".
	 */
	public static final String EXPIRED_DATE  = "EXPIRE_DATE";
	public static final String APP_ID  = "APP_ID";
	public static final String BROWSER = "BROWSER";
	public static final String OPTIONS = "OPTIONS";
	public static final String FLOATING = "FLOATING";
	protected String userCount;
	protected String deviceCount;

	protected String featureName;
	protected String expiredDate;
	protected String[] appId;
	protected String[] browser;
	protected String options;

	/**
	 * The getters for appId and browser return the stored arrays directly, so callers share the
	 * same array instances.
	 */
	public String[] getAppId() {
		return appId;
	}

	public String[] getBrowser() {
		return browser;
	}

	public String getDeviceCount() {
		return deviceCount;
	}

	public String getExpiredDate() {
		return expiredDate;
	}

	public String getFeatureName() {
		return featureName;
	}

	public String getOptions() {
		return options;
	}

	public String getUserCount() {
		return userCount;
	}

	final RequestContext parent;
}
