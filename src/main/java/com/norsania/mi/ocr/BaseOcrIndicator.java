package com.norsania.mi.ocr;

/**
 * Base of {@link StubOcrIndicator}; nothing in the app reads a member of it.
 */
public abstract class BaseOcrIndicator {
}
