package com.norsania.mi.ocr;

import android.util.Log;

/**
 * 런처 디버그 로그 출력. debugOn 으로 켠 동안만 Logcat 에 쓰고, 디버그 리스너에 넘길 메시지를 모은다.
 */
public class Logger {

    private static boolean debugEnabled = false;
    private static final StringBuilder debugMessage = new StringBuilder();

    public static void debugOn(boolean enabled) {
        debugEnabled = enabled;
    }

    public static void d(String tag, String msg) {
        if (debugEnabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (debugEnabled) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void debug(String msg) {
        if (debugEnabled) {
            Log.d("Logger", String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (debugEnabled) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void printStackTrace(Throwable e) {
        if (debugEnabled && e != null) {
            e.printStackTrace();
        }
    }

    public static synchronized void clearDebugMessage() {
        debugMessage.setLength(0);
    }

    public static synchronized void setDebugMessage(String msg) {
        debugMessage.append(msg);
    }

    public static synchronized String getDebugMessage() {
        return debugMessage.toString();
    }
}
