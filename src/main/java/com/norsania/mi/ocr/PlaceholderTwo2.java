/*
 * Declares a final class with no members beyond the default constructor.
 */
package com.norsania.mi.ocr;

public final class PlaceholderTwo2 {
}
