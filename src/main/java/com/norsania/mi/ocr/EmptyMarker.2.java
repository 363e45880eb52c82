package com.norsania.mi.ocr;

/**
 * Marker type with no members.
 */
public final class EmptyMarker {
}
