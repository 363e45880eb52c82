/*
 * When run, this task looks up the tracker of its InterceptorOwner and logs a health-data entry
 * with the constant 5, the stored event name, the payload wrapped by ObjectWrapper, and two
 * wrapped nulls. It passes false to the ActivityLifecycleTask constructor.
 */
package com.norsania.mi.ocr;

import com.google.android.gms.dynamic.ObjectWrapper;

final class LogHealthDataTask extends ActivityLifecycleTask {
    final InterceptorOwner owner;
    final String eventName;
    final Object payload;

    LogHealthDataTask(InterceptorOwner owner, boolean flag, int level, String eventName, Object payload, Object secondValue, Object thirdValue) {
        super(owner, false);
        this.eventName = eventName;
        this.payload = payload;
        this.owner = owner;
    }

    @Override
    final void execute() {
        ScionTracker tracker = Preconditions4.checkNotNull(InterceptorOwner.getTracker(this.owner));
        Object value = this.payload;
        tracker.logHealthData(5, this.eventName, ObjectWrapper.wrap(value), ObjectWrapper.wrap(null), ObjectWrapper.wrap(null));
    }
}
