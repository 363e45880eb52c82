/*
 * Declares two boolean checks an implementation reports about itself.
 */
package com.norsania.mi.ocr;

public interface StatusChecker {
    boolean isActive();

    boolean isValid();
}
