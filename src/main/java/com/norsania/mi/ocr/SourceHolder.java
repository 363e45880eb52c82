package com.norsania.mi.ocr;

/**
 * An operator that reads its values from one upstream {@link Publisher}.
 */
public interface SourceHolder<T> {

    Publisher<T> source();
}
