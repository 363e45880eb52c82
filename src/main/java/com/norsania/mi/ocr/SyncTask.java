package com.norsania.mi.ocr;

import android.content.Context;

/**
 * Hands the device and app values that SystemUtil has just read (phone number, media codes, app
 * and OS versions, device id, ...) to the shared link data, where screens and requests read them.
 */
public class SyncTask {

    private final Context context;

    public SyncTask(Context context) {
        this.context = context;
    }

    /** Copies the system values into the link data on the calling thread. */
    public void executeSync() {
        LinkData.setSystemInfo();
    }
}
