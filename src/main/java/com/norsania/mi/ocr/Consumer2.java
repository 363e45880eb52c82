/*
 * consume takes a Callback and returns at once without using it.
 */
package com.norsania.mi.ocr;

public final class Consumer2 {
    public static void consume(Callback v) {

    }
}
