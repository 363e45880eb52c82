package com.norsania.mi.ocr;

/**
 * Carries no fields or methods, so every instance is interchangeable.
 */
public final class EmptyHolder {
}
