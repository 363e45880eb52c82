/*
 * Offers one static method that does nothing when called.
 */
package com.norsania.mi.ocr;

public final class NoOpHolder {
    public static void doNothing() {
    }
}
