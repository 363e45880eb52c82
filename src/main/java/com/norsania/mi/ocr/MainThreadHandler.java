/*
 * Lazily creates one asynchronous Handler on the main looper and shares it.
 */
package com.norsania.mi.ocr;

import android.os.Handler;
import android.os.Looper;

import androidx.core.os.HandlerCompat;

public final class MainThreadHandler {
    private static volatile Handler mainHandler;

    private MainThreadHandler() {
    }

    public static Handler getInstance() {
        // The volatile field is read once into a local, so the common path returns without
        // locking.
        Handler mainHandler = MainThreadHandler.mainHandler;
        if (mainHandler != null) {
            return mainHandler;
        }

        synchronized (MainThreadHandler.class) {
            // Checked again under the lock so that concurrent first callers create only one
            // handler.
            if (MainThreadHandler.mainHandler == null) {
                MainThreadHandler.mainHandler = HandlerCompat.createAsync(Looper.getMainLooper());
            }
        }

        return MainThreadHandler.mainHandler;
    }
}
