package com.norsania.mi.ocr;

/**
 * Declares no members and cannot be subclassed; it holds no state.
 */
public final class EmptyMarker {
}
