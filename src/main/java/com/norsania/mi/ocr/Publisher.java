/*
 * Generic source interface; subscribe registers a Subscriber that accepts T or any supertype.
 */
package com.norsania.mi.ocr;

public interface Publisher<T> {

    void subscribe(Subscriber<? super T> subscriber);
}
