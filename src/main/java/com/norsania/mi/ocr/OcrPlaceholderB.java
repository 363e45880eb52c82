/*
 * Empty final class with no fields, methods or constructors declared.
 */
package com.norsania.mi.ocr;

public final class OcrPlaceholderB {}
