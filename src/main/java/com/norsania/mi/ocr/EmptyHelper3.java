/*
 * A final class whose only method is static and does nothing.
 */
package com.norsania.mi.ocr;

public final class EmptyHelper3 {

    public static void doNothing() {
    }
}
