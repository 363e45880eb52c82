package com.cyvera.corelib.util;

import com.norsania.mi.ocr.AppConfig;

/**
 * Settings of the KakaoPay certificate flow: the AutoSign client id and app key, which the main
 * config file gives under KAKAOPAY_CLIENT_ID and KAKAOPAY_APP_KEY (empty when it names none), whether
 * AutoSign init has succeeded, and the message for an error code that KakaoTalk returns through
 * the fail URL.
 */
public class KakaopayCertConfig {

    public static final String KAKAOPAY_DEF_LINKAPP_ERRMSG = "카카오페이 인증에 실패하였습니다.";

    private static boolean isInit = false;

    public static String getClientId() {
        return AppConfig.getMainConfig("KAKAOPAY_CLIENT_ID", "");
    }

    public static String getAppKey() {
        return AppConfig.getMainConfig("KAKAOPAY_APP_KEY", "");
    }

    public static void setIsInit(boolean init) {
        isInit = init;
    }

    /**
     * KakaoTalk's fail URL carries its own code; no table of those codes is known here, so every
     * code gets the default message, which the caller prefixes with the code.
     */
    public static String getLinkAppErrMsg(String code) {
        return KAKAOPAY_DEF_LINKAPP_ERRMSG;
    }
}
