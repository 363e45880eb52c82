package com.norsania.mi.ocr;

/**
 * Final class with no members; it carries no state or behaviour.
 */
public final class EmptyPlaceholder {
}
