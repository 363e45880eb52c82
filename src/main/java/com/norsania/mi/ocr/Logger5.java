package com.norsania.mi.ocr;

import android.util.Log;

/**
 * 보안 엔진(해시, ECDSA)의 추적 로그.
 */
public class Logger5 {

    public enum LogLevel {
        DBG,
        ERR
    }

    public static void TraceStr(String tag, LogLevel level, String msg) {
        if (level == LogLevel.ERR) {
            Log.e(tag, String.valueOf(msg));
        } else {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
