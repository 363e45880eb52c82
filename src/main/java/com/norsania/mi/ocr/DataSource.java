package com.norsania.mi.ocr;

/**
 * A source of items that a Subscriber subscribes to, and that it then pulls by request.
 */
public interface DataSource<T> {
    void subscribe(Subscriber<? super T> subscriber);
}
