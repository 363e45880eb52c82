/*
 * A Handler subclass whose constructors pass through to Handler's, and which also keeps a
 * reference to the main Looper.
 */
package com.norsania.mi.ocr;

import android.os.Handler;
import android.os.Looper;

public class MainHandler extends Handler {
    private final Looper mainLooper = Looper.getMainLooper();

    public MainHandler() {}

    public MainHandler(Looper looper) {
        super(looper);
    }

    public MainHandler(Looper looper, Callback callback) {
        super(looper, callback);
    }

}
