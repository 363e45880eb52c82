/*
 * Single-method interface that maps a Source2 of T to an R.
 */
package com.norsania.mi.ocr;

public interface ResultMapper<T, R> {

    R apply(Source2<T> t);
}
