package com.norsania.mi.ocr;

/**
 * An item that a NamedProvider hands out by name.
 */
public interface NamedItem {
}
