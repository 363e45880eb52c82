package com.norsania.mi.ocr;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/**
 * Key of ThrowableCache: a weak reference to a throwable that compares by the throwable's
 * identity, so that the entry goes once the throwable is collected.
 */
final class ThrowableKey extends WeakReference<Throwable> {
    private final int hash;

    ThrowableKey(Throwable throwable, ReferenceQueue<Throwable> queue) {
        super(throwable, queue);
        this.hash = System.identityHashCode(throwable);
    }

    @Override
    public int hashCode() {
        return hash;
    }

    @Override
    public boolean equals(Object other) {
        if (other == null || other.getClass() != getClass()) {
            return false;
        }
        if (this == other) {
            return true;
        }
        ThrowableKey key = (ThrowableKey) other;
        return hash == key.hash && get() == key.get();
    }
}
