/*
 * Declares a final class that has no declared fields or methods.
 */
package com.norsania.mi.ocr;

public final class EmptyMarker11 {
}
