package com.norsania.mi.ocr;

/**
 * Final class with no members; nothing can extend it.
 */
public final class OcrSettings {
}
