/*
 * A lifecycle task that, when executed, registers the stored listener for measurement events on
 * the owner's measurement object.
 */
package com.norsania.mi.ocr;

final class RegisterMeasurementListenerTask extends ActivityLifecycleTask {
    final EventListenerProxy listener;
    final InterceptorOwner owner;

    RegisterMeasurementListenerTask(InterceptorOwner owner, EventListenerProxy listener) {
        super(owner, true);
        this.listener = listener;
        this.owner = owner;
    }

    @Override
    final void execute() {
        // The measurement obtained from the owner goes through checkNotNull before the listener is
        // registered on it.
        Preconditions4.checkNotNull(InterceptorOwner.getMeasurement(owner)).registerOnMeasurementEventListener(listener);
    }
}
