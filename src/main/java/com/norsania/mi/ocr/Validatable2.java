/*
 * Declares one method, isReady, through which an implementer reports a ready state as a boolean.
 */
package com.norsania.mi.ocr;

public interface Validatable2 {
    boolean isReady();
}
