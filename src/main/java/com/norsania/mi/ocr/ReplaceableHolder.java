/*
 * Keeps one Cache behind synchronized get and set. The set method clears the old cache before
 * storing a different instance, passing the same instance changes nothing, and reset leaves the
 * current cache in place.
 */
package com.norsania.mi.ocr;

final class ReplaceableHolder implements ValueHolder {
    private Cache holder;

    ReplaceableHolder(Cache holder) {
        this.holder = holder;
    }

    @Override
    public final synchronized Cache get() {
        return this.holder;
    }

    @Override
    public final synchronized void set(Cache newValue) {
        // clears the previous value before replacing it
        if (this.holder != newValue) {
            holder.clear();
            this.holder = newValue;
        }
    }

    @Override
    public final void reset() {
        // reset does nothing
    }
}
