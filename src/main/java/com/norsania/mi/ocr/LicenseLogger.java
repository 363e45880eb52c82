package com.norsania.mi.ocr;

import android.util.Log;

/**
 * 라이선스 검사의 오류 로그.
 */
public final class LicenseLogger {

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void printStackTrace(Throwable e) {
        if (e != null) {
            Log.e("License", String.valueOf(e.getMessage()), e);
        }
    }
}
