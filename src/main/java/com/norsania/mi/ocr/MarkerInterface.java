package com.norsania.mi.ocr;

/**
 * An empty interface with no methods, usable only as a type tag.
 */
public interface MarkerInterface {
}
