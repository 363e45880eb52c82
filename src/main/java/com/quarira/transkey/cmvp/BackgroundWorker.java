package com.quarira.transkey.cmvp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs doWork on a background thread; messages sent to handler reach doHandleMsg on the main
 * thread, followed by updateGUI.
 */
public abstract class BackgroundWorker {

    protected final Context context;

    protected final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            doHandleMsg(msg);
            updateGUI();
        }
    };

    public BackgroundWorker(Context ctx) {
        this.context = ctx;
    }

    /** Starts doWork on its own thread; with wait_end the caller waits until it has finished. */
    public void StartWork(boolean wait_end) {
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                doWork();
            }
        });
        worker.start();
        if (wait_end) {
            try {
                worker.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public abstract void doHandleMsg(Message msg);

    public abstract void doWork();

    public abstract void updateGUI();
}
