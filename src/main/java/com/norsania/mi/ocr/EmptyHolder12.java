/*
 * Declares a final class with no fields or methods of its own.
 */
package com.norsania.mi.ocr;

public final class EmptyHolder12 {
}
