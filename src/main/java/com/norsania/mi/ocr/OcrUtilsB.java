/*
 * Declares a final class with an empty body and no members.
 */
package com.norsania.mi.ocr;

public final class OcrUtilsB {}
