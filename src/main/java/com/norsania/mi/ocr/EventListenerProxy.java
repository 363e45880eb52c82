/*
 * Adapts an AppEventListener to EventListenerStub: zzf forwards each event's origin, name, bundle
 * and timestamp unchanged, and zze reports the wrapped listener's identity hash.
 */
package com.norsania.mi.ocr;

import android.os.Bundle;

final class EventListenerProxy extends EventListenerStub {
    private final AppEventListener eventListener;

    EventListenerProxy(final AppEventListener eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public final int zze() {
        return System.identityHashCode(eventListener);
    }

    @Override
    public final void zzf(String origin, String name, Bundle bundle, long timestamp) {
        eventListener.onEvent(origin, name, bundle, timestamp);
    }
}
