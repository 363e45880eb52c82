/*
 * Offers a static method that does nothing and returns at once.
 */
package com.norsania.mi.ocr;

public final class StaticHelper {
    public static void noOp() {
    }
}
