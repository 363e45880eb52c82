/*
 * Single-method interface that tests an int value and returns a boolean.
 */
package com.norsania.mi.ocr;

public interface IntChecker {
    boolean check(int v);
}
