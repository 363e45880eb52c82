package com.norsania.mi.ocr;

/**
 * Access to the state of a queue-drain loop.
 *
 * @param <T> the upstream value type
 * @param <U> the downstream value type 
 */
public interface QueueDrain<T, U> {
    /**
     * @return true if cancelled
     */
    boolean cancelled();

    /**
     * @return true if the upstream has terminated
     */
    boolean done();

    /**
     * @return the terminal error or null
     */
    Throwable error();

    /**
     * Hands a value to the given observer.
     * @param observer the observer to accept the value
     * @param value the value to be accepted
     */
    void accept(SourceObserver<? super U> observer, T value);

    /**
     * Attempts to enter the drain loop.
     * @return true if drain entry was successful.
     */
    boolean enter();

    /**
     * Leaves the drain loop.
     * @param m the decrementation
     * @return the new, decremented value.
     */
    int leave(int m);
}
