/*
 * Final class with no fields or methods, so it carries no state.
 */
package com.norsania.mi.ocr;

public final class EmptyMarker13 {
}
