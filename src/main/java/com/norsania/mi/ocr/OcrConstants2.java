/*
 * Declares an empty final class with no fields or methods.
 */
package com.norsania.mi.ocr;

public final class OcrConstants2 {
}
