/*
 * A generic supplier with one method that returns a value of type T.
 */
package com.norsania.mi.ocr;

public interface ValueProvider<T> {
   T get();
}
