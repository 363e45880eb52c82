/*
 * Empty final class with no members beyond the implicit default constructor.
 */
package com.norsania.mi.ocr;

public final class OcrHelper {
}
