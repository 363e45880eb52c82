/*
 * Declares a final class with no members, so no class can extend it.
 */
package com.norsania.mi.ocr;

public final class CompatHolder {
}
