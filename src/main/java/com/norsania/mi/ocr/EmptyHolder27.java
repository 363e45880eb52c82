/*
 * Declares an empty final class with no members or behavior.
 */
package com.norsania.mi.ocr;

public final class EmptyHolder27 {
}
