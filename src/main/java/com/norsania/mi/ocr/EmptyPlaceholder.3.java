package com.norsania.mi.ocr;

/**
 * Empty placeholder type with no members.
 */
public final class EmptyPlaceholder {
}
