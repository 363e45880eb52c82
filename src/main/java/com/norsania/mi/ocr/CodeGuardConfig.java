/*
 * Holds fixed names, a version string, boolean flag values, preference keys, separator strings and
 * a package name as static constants, plus eight getters that each turn a fixed Base64 literal
 * into a String. Nothing is cached or shared between calls, so each getter decodes its literal
 * again every time it runs.
 */
package com.norsania.mi.ocr;

public class CodeGuardConfig {
    public static final String CODE_GUARD_NAME = "CodeGuard";
    public static final String CODE_GUARD_VERSION = "V2.17.04";
    public static final boolean ENABLED_FLAG = true;
    public static final boolean DISABLED_FLAG = false;

    /**
     * Name of the preferences store, followed by the keys under which individual values are saved
     * in it.
     */
    public static final String PREF_NAME= "CodeGuardPref";
    public static final String ENGINE_MD_KEY= "ENGINE_MD";
    public static final String ENGINE_VERSION_KEY= "ENGINE_VERSION";
    public static final String USER_AGENT_KEY= "user_agent";
    public static final String APP_VERSION_KEY= "app_version";
    public static final String APK_LAST_KEY= "apk_last";
    public static final String CERT_KEY= "CERT";
    public static final String FIELD_SEPARATOR= "##";
    public static final String PAIR_SEPARATOR= "::";
    public static final String PACKAGE_NAME= "kr.co.dorlato.CodeGuard";

    public static final String IP_KEY= "IP";

    /**
     * Decodes with Base64Decoder and builds the String with the platform default charset; every
     * getter below repeats this pattern with its own literal.
     */
    public static String getAlphaValue() {
        String encoded = "Q29kZUd1YXJk";
        return new String(Base64Decoder.decode(encoded));
    }

    public static String getBetaValue() {
        String encoded = "SW1hZ2VEZWNvZGVy";
        return new String(Base64Decoder.decode(encoded));
    }

    public static String getGammaValue() {
        String encoded = "bGliQ29kZUd1YXJkLnNv";
        return new String(Base64Decoder.decode(encoded));
    }

    public static String getDeltaValue() {
        String encoded = "bGliSW1hZ2VEZWNvZGVyLnNv";
        return new String(Base64Decoder.decode(encoded));
    }

    public static String getEpsilonValue() {
        String encoded = "Q29kZUd1YXJkRg==";
        return new String(Base64Decoder.decode(encoded));
    }

    public static String getZetaValue() {
        String encoded = "Y2xhc3Nlcy5kZXg=";
        return new String(Base64Decoder.decode(encoded));
    }

    public static String getEtaValue() {
        String encoded = "Lk1G";
        return new String(Base64Decoder.decode(encoded));
    }

    public static String getThetaValue() {
        String encoded = "LlNG";
        return new String(Base64Decoder.decode(encoded));
    }
}
