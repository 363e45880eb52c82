/*
 * Declares an empty final class that has no fields or methods.
 */
package com.norsania.mi.ocr;

@SuppressWarnings("unused")
public final class ConstantsHolder {
}
