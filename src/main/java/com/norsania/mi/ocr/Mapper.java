/*
 * Function type that turns a Single of T into a value of type R.
 */
package com.norsania.mi.ocr;

public interface Mapper<T, R> {
    R apply(Single<T> source);
}
