/*
 * Declares an empty final class that has no members or behavior.
 */
package com.norsania.mi.ocr;

public final class EmptyMarkerOne {
}
