package com.norsania.mi.ocr;

import android.util.Log;

/**
 * 태그 붙은 로그 출력 (서버 시간차 관리 등에서 쓴다).
 */
public class Logger4 {

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable e) {
        Log.e(tag, String.valueOf(msg), e);
    }
}
