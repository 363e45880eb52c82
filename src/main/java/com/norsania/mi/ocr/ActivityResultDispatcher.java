package com.norsania.mi.ocr;

import android.content.Intent;
import android.util.SparseArray;

/**
 * Hands an activity result to the listener registered for its request code, once. The main
 * activity offers every result here first; one that no listener waits for goes on to the activity.
 */
public final class ActivityResultDispatcher {

    /** Receives the result of one request started for a result. */
    public interface ResultListener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    private static final ActivityResultDispatcher INSTANCE = new ActivityResultDispatcher();

    private final SparseArray<ResultListener> listeners = new SparseArray<>();

    private ActivityResultDispatcher() {
    }

    public static ActivityResultDispatcher getInstance() {
        return INSTANCE;
    }

    /** Waits for the result of that request code; a later registration for the same code replaces it. */
    public synchronized void register(int requestCode, ResultListener listener) {
        listeners.put(requestCode, listener);
    }

    /** True when a listener waited for this request code and has now had the result. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        ResultListener listener;
        synchronized (this) {
            listener = listeners.get(requestCode);
            listeners.remove(requestCode);
        }
        if (listener == null) {
            return false;
        }
        listener.onActivityResult(requestCode, resultCode, data);
        return true;
    }
}
