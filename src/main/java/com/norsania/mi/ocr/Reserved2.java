/*
 * Empty final class with no members beyond the type itself.
 */
package com.norsania.mi.ocr;

public final class Reserved2 {}
