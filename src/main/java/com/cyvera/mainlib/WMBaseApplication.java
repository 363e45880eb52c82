/*
 * Application class that observes the whole process lifecycle and forwards background and
 * foreground transitions to the activity given through setActivity. ProcessLifecycleOwner sends
 * ON_START when the first activity starts and ON_STOP after the last one stops, so these are
 * app-wide events.
 */
package com.cyvera.mainlib;

import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDexApplication;


public class WMBaseApplication extends MultiDexApplication implements LifecycleObserver {

    /**
     * Until setActivity is called, both callbacks only log; afterwards this holds a strong
     * reference to the last activity set.
     */
    private WMSmartBaseActivity activity = null;
    void setActivity(WMSmartBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onMoveToBackground() {
        Log.w("PKB", "OnLifecycleEvent onMoveToBackground");
        // Both the activity and its application context must be present; other services are
        // stopped before the background procedure runs.
        if (activity != null && activity.getApplicationContext() != null) {

            // 백그라운드로 넘어가는 경우
            activity.stopEtcServices();
            activity.runBackgroundProc();

        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMoveToForeground() {
        Log.w("PKB", "OnLifecycleEvent onMoveToForeground");
        if (activity != null && activity.getApplicationContext() != null) {
            // Returning to the foreground mirrors that order: services start before the foreground
            // procedure.
            activity.startEtcServices();
            activity.runForegroundProc();
        }
    }
}
