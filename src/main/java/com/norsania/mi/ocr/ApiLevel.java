/*
 * Returns the running device's Android SDK level, boxed as an Integer.
 */
package com.norsania.mi.ocr;

import android.os.Build;

final class ApiLevel {
    public static Integer getApiLevel() {
        return Build.VERSION.SDK_INT;
    }
}
