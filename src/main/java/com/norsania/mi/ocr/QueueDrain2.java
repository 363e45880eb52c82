/*
 * Declares queue-drain operations: delivering a value to a subscriber, reading cancel, done and
 * error state, and counting work and demand.
 */
package com.norsania.mi.ocr;

public interface QueueDrain2<T, U> {
    boolean accept(Subscriber<? super U> subscriber, T value);

    boolean cancelled();

    boolean done();

    boolean enter();

    Throwable error();

    int leave(int amount);

    long produced(long count);

    long requested();
}
