/*
 * Anything that can hand out a Publisher of its items through source().
 */
package com.norsania.mi.ocr;

public interface Sourceable<T> {
    Publisher<T> source();
}
