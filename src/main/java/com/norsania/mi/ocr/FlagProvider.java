/*
 * Interface with three boolean status queries: ready, cancelled and closing.
 */
package com.norsania.mi.ocr;

public interface FlagProvider {
    boolean isReady();
    boolean isCancelled();
    boolean isClosing();
}
