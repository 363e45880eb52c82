/*
 * Lets callers register a Listener whose handle method receives a ValueProvider2.
 */
package com.norsania.mi.ocr;

public interface Availability<T> {
    void whenAvailable(Listener<T> listener);

    public interface Listener<T> {
        void handle(ValueProvider2<T> provider);
    }
}
