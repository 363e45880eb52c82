/*
 * A Runnable whose run forwards to an optional OnRunListener, with helpers that notify an optional
 * ThreadTerminateListener directly or on an Activity's UI thread. Both listeners start null, and
 * every call skips a listener that is unset.
 */
package com.norsania.mi.ocr;

import android.app.Activity;

public class RunnableTask implements Runnable {
    private ThreadTerminateListener terminateListener = null;
    private OnRunListener runListener = null;

    public void callOnRun() {
        if (runListener != null) {
            runListener.onRun();
        }
    }

    public void callThreadTerminateListener() {
        if (terminateListener != null) {
            terminateListener.onTerminate(this);
        }
    }

    public void callThreadTerminateListenerOnUiThread(Activity activity) {
        // Posts the notification so the listener runs on the UI thread, at once if the caller is
        // already on it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RunnableTask.this.callThreadTerminateListener();
            }
        });
    }

    @Override
    public void run() {
        callOnRun();
    }

    public void setOnRunListener(OnRunListener listener) {
        this.runListener = listener;
    }

    public void setThreadTerminateListener(ThreadTerminateListener listener) {
        this.terminateListener = listener;
    }

    /**
     * Unlike the no-argument overload, passes the given task to the listener instead of this one.
     */
    public void callThreadTerminateListener(RunnableTask task) {
        if (terminateListener != null) {
            terminateListener.onTerminate(task);
        }
    }

    public interface OnRunListener {
        void onRun();
    }
}
