/*
 * Declares a public final class with no members of its own.
 */
package com.norsania.mi.ocr;

public final class EmptyHolderB3 {
}
