package com.norsania.mi.ocr;

import android.os.Looper;

/**
 * The argument, null and thread checks of the measurement and service clients.
 */
public final class Preconditions4 {

    private Preconditions4() {
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }

    public static <T> T checkNotNull(T reference, Object errorMessage) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }

    public static void checkArgument(boolean expression, Object errorMessage) {
        if (!expression) {
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
    }

    public static void checkNotMainThread(String errorMessage) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            throw new IllegalStateException(errorMessage);
        }
    }
}
