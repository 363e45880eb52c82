package com.norsania.mi.ocr;

/**
 * Maps a value to another in a reactive operator; what it throws goes to the observer.
 */
public interface Function2<T, R> {
    R apply(T t) throws Exception;
}
