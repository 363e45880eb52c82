package com.lorvadex.mobilesafekey;

/**
 * 빌드 설정 값
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.lorvadex.mobilesafekey";
    @Deprecated
    public static final String PACKAGE_NAME = "com.lorvadex.mobilesafekey";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "2.18.7";
    public static final boolean IS_MOCK = false;
    public static final boolean IS_STAGING = false;

    public static final boolean IS_LOGGABLE = true;
}
