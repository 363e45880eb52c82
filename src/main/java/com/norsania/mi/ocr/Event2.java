/*
 * Holds a payload together with the Class token for its type, and rejects a null for either
 * through Preconditions5.checkNotNull in the constructor.
 */
package com.norsania.mi.ocr;

public class Event2<T> {
    private final T payload;
    private final Class<T> type;

    public Event2(Class<T> eventClass, T payload) {
        this.type = Preconditions5.checkNotNull(eventClass);
        this.payload = Preconditions5.checkNotNull(payload);
    }

    public T getPayload() {
        return this.payload;
    }

    public Class<T> getType() {
        return this.type;
    }

    @Override
    public String toString() {
        return String.format("Event{type: %s, payload: %s}", this.type, this.payload);
    }
}
