/*
 * Another final class with no members, fields or methods.
 */
package com.norsania.mi.ocr;

public final class EmptyHolderTwo {
}
