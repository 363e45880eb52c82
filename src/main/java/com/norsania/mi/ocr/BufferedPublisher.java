/*
 * Exposes a data source together with the buffer size to publish it with.
 */
package com.norsania.mi.ocr;

public interface BufferedPublisher<T>{
    DataSource<T> publishSource();

    int publishBufferSize();
}
