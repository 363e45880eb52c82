/*
 * A final class with no fields or methods, and only the implicit constructor.
 */
package com.norsania.mi.ocr;

public final class EmptyHolderB2 {
}
