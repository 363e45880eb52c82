package com.norsania.mi.ocr;

import android.os.Handler;
import android.os.Looper;

import androidx.core.os.HandlerCompat;

/**
 * Makes handlers whose messages are not held back by sync barriers (vsync).
 */
public final class HandlerFactory {
    private HandlerFactory() {
    }

    public static Handler createAsync(Looper looper) {
        return HandlerCompat.createAsync(looper);
    }
}
