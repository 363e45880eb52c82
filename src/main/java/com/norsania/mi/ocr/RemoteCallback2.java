/*
 * Declares a binder callback interface that reports result codes for a pending-intent request and
 * for adding and removing request IDs.
 */
package com.norsania.mi.ocr;

import android.app.PendingIntent;
import android.os.IInterface;

public interface RemoteCallback2 extends IInterface {
    void onPendingIntentResult(int code, PendingIntent pendingIntent);
    void onAddResult(int code, String[] requestIds);
    void onRemoveResult(int code, String[] requestIds);
}
