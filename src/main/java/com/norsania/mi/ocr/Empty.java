/*
 * Declares a final class with no members, which cannot be subclassed.
 */
package com.norsania.mi.ocr;

public final class Empty {
}
