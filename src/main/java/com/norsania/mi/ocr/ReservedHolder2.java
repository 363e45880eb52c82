/*
 * Empty final class with no fields, methods or behavior.
 */
package com.norsania.mi.ocr;

public final class ReservedHolder2 {
}
