package com.norsania.mi.ocr;

/**
 * Final class with no members, fields or methods, holding no state.
 */
public final class EmptyMarkerC3 {
}
