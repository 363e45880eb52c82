/*
 * Maps a typed key to a value of that key's type.
 */
package com.norsania.mi.ocr;

public interface ValueExtractor<T> {
    T getValue(ValueKey<T> valueKey);
}
