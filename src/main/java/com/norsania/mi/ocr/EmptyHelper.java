/*
 * Provides one static method whose body is empty, so calling it has no effect.
 */
package com.norsania.mi.ocr;

public final class EmptyHelper {
    public static void doNothing() {
    }
}
