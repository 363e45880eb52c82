package com.norsania.mi.ocr;

/**
 * A callback that takes two values and may throw.
 */
public interface BiConsumer2<T1, T2> {
    void accept(T1 t1, T2 t2) throws Exception;
}
