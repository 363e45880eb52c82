package com.norsania.mi.ocr;

import android.util.Log;

/**
 * 모바일 OTP 처리의 로그. 디버그 로그는 DEBUG 를 켠 동안만 쓴다.
 */
public final class MotpLog {
    public static boolean DEBUG = false;
    private static final String TAG = "MOTP";

    public static void debug(String msg) {
        if (DEBUG) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
