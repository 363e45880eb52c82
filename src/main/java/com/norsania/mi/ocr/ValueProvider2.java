/*
 * Single-method interface that returns a value of type T and takes no arguments.
 */
package com.norsania.mi.ocr;

public interface ValueProvider2<T> {
    T get();
}
