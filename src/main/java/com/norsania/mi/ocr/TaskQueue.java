/*
 * Re-declares TaskQueue2's offer, poll, isEmpty and clear, with poll typed to return T.
 */
package com.norsania.mi.ocr;

public interface TaskQueue<T> extends TaskQueue2<T> {
    @Override
    boolean offer(Object obj);

    @Override
    boolean offer(Object obj, Object timeUnit);

    @Override
    T poll();

    @Override
    boolean isEmpty();

    @Override
    void clear();
}
