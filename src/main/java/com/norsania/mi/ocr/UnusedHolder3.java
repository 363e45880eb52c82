/*
 * Declares an empty final class, holding no fields or methods.
 */
package com.norsania.mi.ocr;

public final class UnusedHolder3 {
}
