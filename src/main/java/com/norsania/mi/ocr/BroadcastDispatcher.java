package com.norsania.mi.ocr;

import android.content.Context;
import android.content.Intent;

/**
 * Sends broadcasts that stay inside the app: each intent goes to this app's package only, where
 * the receivers registered on a context get it.
 */
public class BroadcastDispatcher {

    private static BroadcastDispatcher instance;

    private final Context appContext;

    private BroadcastDispatcher(Context context) {
        this.appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized BroadcastDispatcher getInstance(Context context) {
        if (instance == null) {
            instance = new BroadcastDispatcher(context);
        }
        return instance;
    }

    public boolean sendBroadcast(Intent intent) {
        if (intent == null) {
            return false;
        }
        intent.setPackage(appContext.getPackageName());
        appContext.sendBroadcast(intent);
        return true;
    }
}
