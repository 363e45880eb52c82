package com.norsania.mi.ocr;

import android.util.Log;

/**
 * 대화상자 설정과 압축 도구의 오류 로그.
 */
public class Logger6 {
    private static final String TAG = "Logger6";

    public static void logError(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
