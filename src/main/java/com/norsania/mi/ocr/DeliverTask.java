/*
 * Delivers one submitted Measurement in three steps. First it tells the measurement's client, then
 * it notifies every callback the dispatcher returns, and then it hands the measurement to each of
 * its targets. Later targets whose URI was already delivered to are skipped.
 */
package com.norsania.mi.ocr;

import android.net.Uri;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

final class DeliverTask implements Runnable {

    final Measurement measurement;

    final MeasurementDispatcher dispatcher;

    DeliverTask(MeasurementDispatcher dispatcher, Measurement measurement) {
        this.measurement = measurement;
        this.dispatcher = dispatcher;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.measurement.getClient().onDeliver(this.measurement);
        for (EventCallback callback : (List<EventCallback>) MeasurementDispatcher.getCallbacks(this.dispatcher)) {
            callback.notifyEvent();
        }
        Measurement current = this.measurement;
        // These checks come after the client and the callbacks have been notified, so they guard
        // only the target delivery below.
        Preconditions4.checkNotMainThread("deliver should be called from worker thread");
        Preconditions4.checkArgument(current.isSubmitted(), "Measurement must be submitted");
        List targets = current.getTargets();
        if (!targets.isEmpty()) {
            // each target URI receives the measurement only once
            HashSet hashSet = new HashSet();
            Iterator it = targets.iterator();
            while (it.hasNext()) {
                MeasurementTarget target = (MeasurementTarget) it.next();
                Uri uri = target.getUri();
                // Only the first target for each URI gets the measurement. For example, targets
                // A(u1), B(u2), C(u1) deliver to A and B only.
                if (!hashSet.contains(uri)) {
                    hashSet.add(uri);
                    target.deliver(current);
                }
            }
        }
    }
}
