package com.norsania.mi.ocr;

/**
 * Base of {@link ApiBaseImpl}; nothing in the app reads a member of it.
 */
public abstract class ApiBase {
}
