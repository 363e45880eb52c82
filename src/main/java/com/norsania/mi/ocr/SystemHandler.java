package com.norsania.mi.ocr;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts an activity for a result; a listener given here gets that result through
 * ActivityResultDispatcher, otherwise it goes to the activity itself.
 */
public final class SystemHandler {

    private SystemHandler() {
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode,
            ActivityResultDispatcher.ResultListener listener) {
        if (listener != null) {
            ActivityResultDispatcher.getInstance().register(requestCode, listener);
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
