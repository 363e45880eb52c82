package com.norsania.mi.ocr;

import android.util.Log;

/**
 * CodeGuard 엔진의 로그 출력. DEBUG 빌드에서만 디버그 로그를 쓰고, 오류는 항상 쓴다.
 */
public class Logger2 {
    public static final boolean DEBUG = false;
    private static final String TAG = "CodeGuard";

    public static void d(String msg) {
        if (DEBUG) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void debug(String msg) {
        d(msg);
    }

    public static void info(String msg) {
        if (DEBUG) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void log(String msg) {
        if (DEBUG) {
            Log.v(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
