/*
 * Declares a final subclass of BaseOcrIndicator that adds nothing and inherits all its behavior.
 */
package com.norsania.mi.ocr;

public final class StubOcrIndicator extends BaseOcrIndicator {
}
