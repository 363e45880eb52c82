/*
 * When run, this task fetches the tracker of its InterceptorOwner and sets the tracker's session
 * timeout to the stored millisecond value. It passes true to the ActivityLifecycleTask
 * constructor.
 */
package com.norsania.mi.ocr;

final class SetSessionTimeoutTask extends ActivityLifecycleTask {
    final InterceptorOwner owner;
    final long timeoutMillis;

    SetSessionTimeoutTask(InterceptorOwner owner, long timeoutMillis) {
        super(owner, true);
        this.timeoutMillis = timeoutMillis;
        this.owner = owner;
    }

    @Override
    final void execute() {
        ScionTracker tracker = Preconditions4.checkNotNull(InterceptorOwner.getTracker(this.owner));
        tracker.setSessionTimeoutDuration(this.timeoutMillis);
    }
}
