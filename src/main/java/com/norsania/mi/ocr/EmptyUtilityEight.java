/*
 * Declares a final class that has no fields, constructors or methods.
 */
package com.norsania.mi.ocr;

public final class EmptyUtilityEight {
}
