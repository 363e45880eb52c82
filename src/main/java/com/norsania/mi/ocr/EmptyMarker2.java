/*
 * Final class with no members beyond its implicit default constructor.
 */
package com.norsania.mi.ocr;

public final class EmptyMarker2 {
}
