package com.norsania.mi.ocr;

/**
 * Declares an empty final class with no members or behavior.
 */
public final class EmptyMarkerFirst {
}
