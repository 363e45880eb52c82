package com.norsania.mi.ocr;

/**
 * Empty holder type with no members.
 */
public final class EmptyHolder {
}
