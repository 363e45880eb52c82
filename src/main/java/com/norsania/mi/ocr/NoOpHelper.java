/*
 * Provides one static method whose body does nothing.
 */
package com.norsania.mi.ocr;

public final class NoOpHelper {

    public static void noOp() {

    }
}
