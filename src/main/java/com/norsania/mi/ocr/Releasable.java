/*
 * A one-method contract for objects that can be told to release what they hold.
 */
package com.norsania.mi.ocr;

public interface Releasable {
    void release();
}
