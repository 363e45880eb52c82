/*
 * Final subclass of BaseClass that adds no fields or methods of its own.
 */
package com.norsania.mi.ocr;

public final class EmptySubclass extends BaseClass {
}
