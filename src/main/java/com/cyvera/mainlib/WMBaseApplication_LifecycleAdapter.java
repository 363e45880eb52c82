/*
 * Routes lifecycle events from an observed owner to WMBaseApplication. ON_START calls
 * onMoveToForeground and ON_STOP calls onMoveToBackground; every other event does nothing.
 */
package com.cyvera.mainlib;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class WMBaseApplication_LifecycleAdapter implements GeneratedAdapter {
    final WMBaseApplication target;

    WMBaseApplication_LifecycleAdapter(WMBaseApplication target) {
        this.target = target;
    }

    @Override // androidx.lifecycle.GeneratedAdapter
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // The onAny pass returns early because no method here listens to every event.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            // With a logger, a method runs only if the logger approves the call; without a logger
            // it always runs.
            if (!hasLogger || logger.approveCall("onMoveToForeground", 1)) {
                this.target.onMoveToForeground();
            }
        } else if (event == Lifecycle.Event.ON_STOP && (!hasLogger || logger.approveCall("onMoveToBackground", 1))) {
            this.target.onMoveToBackground();
        }
    }
}
