package com.norsania.mi.ocr;

/**
 * A callback that takes one value and may throw.
 */
public interface ConsumerFn<T> {
    void accept(T t) throws Exception;
}
