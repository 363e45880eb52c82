/*
 * Contract for an object that can be released with dispose and then asked whether that has
 * happened.
 */
package com.norsania.mi.ocr;

public interface Disposable {
    void dispose();

    boolean isDisposed();
}
